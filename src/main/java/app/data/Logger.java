package app.data;

/**
 * Logging is disabled; all methods do nothing.
 */
public class Logger {
    public static void logDebug(String s) {
    }

    public static void logInfo(String s) {
    }

    public static void logWarn(String s) {
    }

    public static void logError(String s) {
    }
}
