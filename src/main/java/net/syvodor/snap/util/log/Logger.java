package net.syvodor.snap.util.log;

/**
 * The SDK's log: an info line, an exception, and the method being run.
 */
public interface Logger {
    void i(String tag, String message);

    void logException(Throwable throwable);

    void logMethod();
}
