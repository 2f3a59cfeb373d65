/*
 * Logger whose three methods do nothing, so every call through it is dropped.
 */
package net.syvodor.snap.util.log;

/**
 * Logs nothing.
 */
public class StubLogger implements Logger {
    @Override
    public void i(String tag, String message) {
    }

    @Override
    public void logException(Throwable throwable) {
    }

    @Override
    public void logMethod() {
    }
}
