/*
 * Runs a HandlerThread and wraps its looper in a LooperHandler, which goes to the TaskCallback
 * once the looper is prepared. After start(), onLooperPrepared runs on the new thread and reuses
 * or creates the handle, so callers of obtainLooperHandle get the same instance.
 */
package device.identity;

import android.os.HandlerThread;

import d.a.c.o.handler.AppContext;
import d.a.c.o.handler.TaskCallback;
import d.a.c.o.handler.TaskRunner;

/**
 * The looper handle is created lazily and at most once, guarded by double-checked locking on lock.
 */
public class WorkerThread extends HandlerThread implements TaskRunner {
    public TaskCallback callback;
    public volatile AppContext handler;
    public Object lock = new Object();

    public WorkerThread(String name, int priority, TaskCallback cb) {
        super(name, priority);
        callback = cb;
    }

    @Override
    public AppContext obtainLooperHandle() {
        if(handler == null){
            synchronized (lock) {
                if(handler == null) {
                    // HandlerThread.getLooper() waits for the looper once the thread is started
                    // but returns null before start(). Call this only after start().
                    handler = new LooperHandler(getLooper());
                }
            }
        }
        return handler;
    }

    @Override
    public boolean quitThread() {
        // Stops the looper directly without setting the handle's stopped flag. Messengers keep
        // passing their isQuitting check and depend on Handler send results instead.
        return super.quit();
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void onLooperPrepared() {
        handler = obtainLooperHandle();
        if (callback != null)
            callback.onLooperReady(handler);
    }
}
