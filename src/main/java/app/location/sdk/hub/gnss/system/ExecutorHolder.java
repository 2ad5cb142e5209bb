/*
 * Chooses where system GNSS callbacks run. A caller's Looper is used when it arrives wrapped in an
 * AppContext; otherwise every caller gets one lazily started HandlerThread shared for the life of
 * the process.
 */
package app.location.sdk.hub.gnss.system;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;

import d.a.c.o.handler.AppContext;

/**
 * Threads for the system GNSS callbacks: a looper handle given by a caller is used as it is;
 * anything else gets the one shared "sysgnss" handler thread.
 */
public class ExecutorHolder {

    /**
     * Created on first use and never quit here, so every later caller gets the same running
     * thread.
     */
    private static HandlerThread shared;

    /**
     * Synchronized so that two callers arriving first cannot each create and start a thread.
     */
    public static synchronized HandlerThread shared() {
        if (shared == null) {
            shared = new HandlerThread("sysgnss");
            shared.start();
        }
        return shared;
    }

    /** The caller's looper when it hands in a looper handle, else the shared thread. */
    public static Object getHandlerThread(Object owner) {
        if (owner instanceof AppContext && ((AppContext) owner).getLooperObject() instanceof Looper) {
            return ((AppContext) owner).getLooperObject();
        }
        return shared();
    }

    public static Looper getLooper(Object thread) {
        // Accepts only what getHandlerThread returns; any other non-Looper object fails the
        // HandlerThread cast.
        return thread instanceof Looper ? (Looper) thread : ((HandlerThread) thread).getLooper();
    }

    /** Runs each task on the shared thread. */
    public static Executor getExecutor() {
        // Each call builds a new Handler, but all of them post to the one shared thread, so tasks
        // run one at a time there.
        final Handler handler = new Handler(shared().getLooper());
        return new Executor() {
            @Override
            public void execute(Runnable task) {
                handler.post(task);
            }
        };
    }
}
