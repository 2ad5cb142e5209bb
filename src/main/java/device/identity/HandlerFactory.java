package device.identity;

import android.os.Looper;

import d.a.c.o.handler.EventListener;
import d.a.c.o.handler.LocationProvider;
import sdk.geo.core.common.handler.LooperCallback;
import sdk.geo.core.common.handler.LooperHandle;
import sdk.geo.core.common.handler.MessengerFactory;
import sdk.geo.core.common.handler.ThreadHandle;

/**
 * Creates Android Handler and HandlerThread-backed implementations of the messaging abstractions.
 */
public class HandlerFactory implements MessengerFactory {

    public static final ThreadLocal<LooperHandle> threadLocalHandler =
            new ThreadLocal<LooperHandle>();

    @Override
    public Object currentLooper() {
        return Looper.myLooper();
    }

    /**
     * One handle is cached per thread and reused on later calls from that thread.
     */
    @Override
    public LooperHandle currentLooperHandle() {
        if (threadLocalHandler.get() == null) {
            // On a thread without a looper, myLooper is null, so the cached handle wraps null and
            // quit() does nothing.
            LooperHandle handler = new LooperHandler(Looper.myLooper());
            threadLocalHandler.set(handler);
            return handler;
        } else {
            return threadLocalHandler.get();
        }
    }

    @Override
    public LocationProvider createMessenger(final LooperHandle looperHandle, final EventListener listener) {
        return new HandlerMessenger(looperHandle, listener);
    }

    @Override
    public ThreadHandle createThread(String name, int priority, LooperCallback cb) {
        return newWorkerThread(name, priority, cb);
    }

    public WorkerThread newWorkerThread(String name, int priority, LooperCallback cb) {
        return new WorkerThread(name, priority, cb);
    }
}
