package app.httpdns;

import android.content.Context;

/**
 * Stand-in for the maker's log-report library, which the sources name (CleanupScheduler) but don't
 * hold: it would send the crash and exception logs kept in files, queued and cached. None are kept
 * here (the SDK's records go to its log module and LogCollector), so each pass finds nothing.
 */
public class LogProcessor {

    public static void processStoredLogs(Context context) {
    }

    public static void processQueuedLogs(Context context) {
    }

    public static void processCachedLogs(Context context) {
    }
}
