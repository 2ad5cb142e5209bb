package logging;

import d.a.c.o.SdkContext;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

/**
 * Static logging facade that forwards to the installed {@link Logger}.
 */
public class Log {

    /**
     * Volatile so a logger installed on one thread is seen by others; all methods do nothing while
     * it is null.
     */
    public static volatile Logger logger;

    public static void setLogger(Logger logger) {
        // A null argument is ignored, so an installed logger cannot be cleared this way.
        if(logger != null) {
            Log.logger = logger;
        }
    }

    public static void debug(String tag, String msg) {
        if (logger != null) {
            logger.debug(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (logger != null) {
            logger.info(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (logger != null) {
            logger.warn(tag, msg);
        }
    }

    /** As info(tag, msg); the flag of the HTTPDNS callers is not used, as in debug(tag, msg, always). */
    public static void info(String tag, String msg, boolean always) {
        info(tag, msg);
    }

    /** As warn(tag, msg); the flag is not used. */
    public static void warn(String tag, String msg, boolean always) {
        warn(tag, msg);
    }

    public static void warnWithCause(String tag, String msg, Throwable e) {
        warn(tag, msg + " " + stackTraceToString(e));
    }

    public static void warnException(String tag, Throwable e) {
        if (logger != null) {
            logger.warn(tag, stackTraceToString(e));
        }
    }

    public static void error(String tag, String msg) {
        if (logger != null) {
            logger.error(tag, msg);
        }
    }

    public static void errorWithCause(String tag, String msg, Throwable e) {
        error(tag, msg + " " + stackTraceToString(e));
    }


    public static void errorException(String tag, Throwable e) {
        error(tag, stackTraceToString(e));
    }

    /**
     * Logs only when SdkContext.debug is set.
     */
    public static void reportException(Throwable ex) {
        if (SdkContext.debug && ex != null) {
            debug("ERROR", stackTraceToString(ex));
        }
    }

    public static String stackTraceToString(Throwable e) {
        if (e == null) {
            return "exception in null";
        }
        // for unknown hosts only the message is kept
        Throwable cause = e;
        while (cause != null) {
            if (cause instanceof UnknownHostException) {
                return cause.getMessage();
            } else {
                cause = cause.getCause();
            }
        }

        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        printWriter.flush();

        return result.toString();
    }

    public static void trace(String tag, String msg) {
        Log.logTagged(tag, msg, "");
    }

    /**
     * Passes tag as the level argument and extra as the tag argument of Logger.log.
     */
    public static void logTagged(String tag, String extra, String msg) {
        if (logger != null) {
            logger.log(tag, extra, msg);
        }
    }

    /**
     * The always flag is not used; the message goes through logTagged regardless.
     */
    public static void debug(String tag, String msg, boolean always) {
        Log.logTagged(tag, msg, "");
    }

    /**
     * Whether a result goes out now: an error, a result that needs no address or has one, or any
     * result of continuous location does; a once-location waits for its address.
     */
    public static boolean isReadyToDeliver(boolean once, boolean needAddress, int errorCode, String adCode) {
        return errorCode != 0 || !needAddress || (adCode != null && adCode.length() > 0) || !once;
    }
}
