/*
 * Runs location work either inline on the caller's thread or on a shared thread pool, depending on
 * the platform code and the counter's thread mode. Pool threads are named "LocationThreadPool" and
 * send any uncaught throwable, together with the thread name, to the error log through
 * UncaughtHandler.
 */
package d.a.c.o.util;

import app.header.HeaderConfig;
import logging.Log;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LocationExecutor {
    public static void execute(Runnable runnable) {
        // Only when the platform code equals 8 and the mode is SINGLE_THREAD does the task run
        // synchronously; every other combination goes to EXECUTOR.
        if (HeaderConfig.getPlatform() == 8 && StatCounter.getThreadMode() == StatCounter.ThreadMode2.SINGLE_THREAD) {
            runnable.run();
        } else EXECUTOR.execute(runnable);
    }

    public static final Executor EXECUTOR = new ThreadPoolExecutor(
            1,
            Runtime.getRuntime().availableProcessors() * 2 + 1,
            3L,
            TimeUnit.SECONDS,
            new LinkedBlockingDeque<>(),
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "LocationThreadPool");
                    thread.setUncaughtExceptionHandler(new UncaughtHandler());
                    return thread;
                }
            }
    );
    public static class UncaughtHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            Log.errorWithCause("locationThread", thread.getName() + "线程发生异常", throwable);
        }
    }
}
