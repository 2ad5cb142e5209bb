/*
 * Keeps a 60 s flush loop running on the given looper.
 */
package app.location.sdk.client.report;

import android.os.Handler;
import android.os.Looper;

import app.logging.LogDispatcher;

/**
 * The client's report writer on its looper: once started, flushes the SDK's log sink every
 * minute and when asked.
 */
public class ReportHandler extends Handler {
    public static final long PERIOD_MS = 60000L;

    public final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            LogDispatcher.flush();
            // Reposts itself after each flush, until its callbacks are removed.
            postDelayed(this, PERIOD_MS);
        }
    };

    public ReportHandler(Looper looper) {
        super(looper);
    }

    public void start() {
        // Removing first stops a repeated start from running two loops; the first flush comes 60 s
        // later.
        removeCallbacks(flushTask);
        postDelayed(flushTask, PERIOD_MS);
    }

    public void flush() {
        LogDispatcher.flush();
    }
}
