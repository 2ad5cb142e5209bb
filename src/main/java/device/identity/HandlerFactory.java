/*
 * Builds Android-backed threading pieces for the handler abstractions: the current looper, a
 * per-thread LooperHandler, Handler-based messengers and HandlerThread workers.
 * currentLooperHandle caches one LooperHandler per thread in a ThreadLocal, so repeated calls on
 * the same thread share one stopped flag.
 */
package device.identity;

import android.os.Looper;

import d.a.c.o.handler.AppContext;
import d.a.c.o.handler.EventListener;
import d.a.c.o.handler.LocationProvider;
import d.a.c.o.handler.TaskCallback;
import d.a.c.o.handler.TaskRunner;

public class HandlerFactory implements d.a.c.o.handler.HandlerFactory {

    public static final ThreadLocal<AppContext> threadLocalHandler =
            new ThreadLocal<AppContext>();

    @Override
    public Object currentLooper() {
        return Looper.myLooper();
    }

    @Override
    public AppContext currentLooperHandle() {
        if (threadLocalHandler.get() == null) {
            // On a thread without a looper, myLooper() is null. The handle then wraps null, and
            // HandlerMessenger falls back to the main looper for it.
            AppContext handler = new LooperHandler(Looper.myLooper());
            threadLocalHandler.set(handler);
            return handler;
        } else {
            return threadLocalHandler.get();
        }
    }

    @Override
    public LocationProvider createMessenger(final AppContext looperHandle, final EventListener listener) {
        return new HandlerMessenger(looperHandle, listener);
    }

    @Override
    public TaskRunner createThread(String name, int priority, TaskCallback cb) {
        // The worker is returned unstarted. Its looper exists only after start().
        return newWorkerThread(name, priority, cb);
    }

    public WorkerThread newWorkerThread(String name, int priority, TaskCallback cb) {
        return new WorkerThread(name, priority, cb);
    }
}
