/*
 * Keeps a shared registry of report tasks and runs the log processors and reporters in sequence on
 * a background task, at most once per 60 seconds. Reads and writes of the task list lock on the
 * main Looper object. The remaining helpers build file paths, read a preference string and test
 * whether a stack frame comes from given classes.
 */
package app.httpdns;

import logging.Log;

import android.content.Context;
import android.os.Looper;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.RejectedExecutionException;

public class CleanupScheduler {
    /**
     * Wall-clock time of the last accepted scheduleCleanup call; the initial 0 lets the first call
     * through.
     */
    public static long lastCleanupTime = 0;
    public static final int DEFAULT_MODE = 0;
    public static Vector<ReportTask> tasks = new Vector<ReportTask>();

    public static String getFilePath(Context context, String fileName) {
        return context.getFilesDir().getAbsolutePath() + "/a/" + fileName;
    }

    /**
     * Returns the shared Vector itself, not a copy, so callers also see tasks added later by
     * addTask.
     */
    public static List<ReportTask> getTasks() {
        try {
            synchronized (Looper.getMainLooper()) {
                return tasks;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return tasks;
    }

    public static void scheduleCleanup(final Context context) {
        try {
            // Runs at most once a minute.
            if (System.currentTimeMillis() - lastCleanupTime < 60000L) {
                return;
            }
            // Recorded before submitting, so a call whose submission fails still blocks further
            // calls for the next minute.
            lastCleanupTime = System.currentTimeMillis();
            TaskExecutor.getInstance().submit(new BackgroundTask() {
                @Override
                public final void runTask() {
                    // The five steps run in this order on one background task; an exception in any
                    // step skips every step after it.
                    try {
                        LogProcessor.processStoredLogs(context);
                        LogProcessor.processQueuedLogs(context);
                        LogProcessor.processCachedLogs(context);
                        StatsReporter.report(context);
                        UsageReporter.report(context);
                    } catch (RejectedExecutionException e) {
                    } catch (Throwable th) {
                        Log.errorWithCause("Lg", "proL", th);
                    }
                }
            });
        } catch (Throwable th) {
            Log.errorWithCause("Lg", "proL", th);
        }
    }

    /**
     * Null tasks and tasks already present (equality as judged by contains) are ignored, and any
     * error is swallowed.
     */
    public static void addTask(ReportTask task) {
        try {
            synchronized (Looper.getMainLooper()) {
                if (task == null) {
                    return;
                }
                if (tasks.contains(task)) {
                    return;
                }
                tasks.add(task);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Returns true for the first class name whose name plus a dot appears in a trimmed frame that
     * starts with "at ", ends with ")" and does not mention uncaughtException; e.g. {"pkg.Cls"}
     * matches "at pkg.Cls.run(Cls.java:10)".
     */
    public static boolean isFromStack(String[] classNames, String frame) {
        boolean matched = false;
        if (!(classNames == null || frame == null)) {
            try {
                for (String cls : classNames) {
                    frame = frame.trim();
                    if (frame.startsWith("at ") && frame.contains(new StringBuilder(String.valueOf(cls)).append(".").toString()) && frame.endsWith(")") && !frame.contains("uncaughtException")) {
                        matched = true;
                        break;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return matched;
    }

    public static String readPref(Context context, String str) {
        // Mode 0 is Context.MODE_PRIVATE; an absent key yields the empty-string default.
        return context.getSharedPreferences("AMSKLG_CFG", 0).getString(str, "");
    }
}
