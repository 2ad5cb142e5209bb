/*
 * Every method ignores its argument, yet callers still pay for building the message strings they
 * pass.
 */
package app.data;

/**
 * Logging is disabled; all methods do nothing.
 */
public class Logger {
    public static void log(String s) {
    }

    public static void debug(String s) {
    }

    public static void info(String s) {
    }

    public static void logWarn(String s) {
    }

    public static void logError(String s) {
    }
}
