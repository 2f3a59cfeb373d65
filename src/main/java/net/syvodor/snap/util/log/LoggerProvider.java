package net.syvodor.snap.util.log;

/**
 * Holds the SDK's logger; until one is set, nothing is logged.
 */
public final class LoggerProvider {
    private static volatile Logger logger = new StubLogger();

    private LoggerProvider() {
    }

    public static void setLogger(Logger logger) {
        LoggerProvider.logger = logger;
    }

    public static Logger getLogger() {
        return logger;
    }
}
