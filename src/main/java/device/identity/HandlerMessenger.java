/*
 * Wraps an android.os.Handler bound to a LooperHandler's looper, or to the main looper as a
 * fallback. Each incoming Message becomes an EventListener.onEvent call carrying what, arg1, arg2
 * and obj. Send, post and remove calls act only while the target handle is non-null and not
 * quitting. Otherwise sends and posts return false and removals do nothing. hasMessages,
 * getHandler and getLooperHandle skip that check. Messages come from Message.obtain(), so fields a
 * method does not set keep their zero or null defaults.
 */
package device.identity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import d.a.c.o.handler.AppContext;
import d.a.c.o.handler.EventListener;
import d.a.c.o.handler.LocationProvider;

public class HandlerMessenger implements LocationProvider {

    public AppContext target;
    public Handler handler;

    public HandlerMessenger(AppContext looperHandle, final EventListener listener) {
        target = looperHandle;
        Looper looper = null;
        // Only a LooperHandler exposes a Looper. Any other AppContext, or a null handle, leaves
        // looper null here.
        if (looperHandle instanceof LooperHandler) {
            looper = ((LooperHandler) looperHandle).getLooper();
        }
        // Covers a non-LooperHandler target and a LooperHandler wrapping null, so the Handler
        // always gets a looper.
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // Runs on the looper's thread. With a null listener, messages are still queued and
                // consumed but do nothing.
                if (listener != null)
                    listener.onEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
            }
        };
    }

    @Override
    public Object getHandler() {
        return handler;
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        // Once the handle is quitting, removal is skipped, so queued messages are left in place.
        if(target != null && !target.isQuitting())
            handler.removeCallbacksAndMessages(token);
    }

    @Override
    public boolean hasMessages(int msgId) {
        // Unguarded: this still queries the queue after the handle has started quitting.
        return handler.hasMessages(msgId);
    }

    @Override
    public boolean sendMessage(int what, int arg1, int arg2) {
        // A null target fails this check, so a messenger built from a null handle sends nothing,
        // even though its Handler uses the main looper.
        if(target != null && !target.isQuitting()) {
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = arg1;
            message.arg2 = arg2;
            // Handler.sendMessage can still return false if the looper is exiting. An example is a
            // WorkerThread stopped through quitThread, which never sets the stopped flag.
            return handler.sendMessage(message);
        } else {
            return false;
        }
    }

    @Override
    public boolean sendMessageWithObject(int what, int arg1, int arg2, Object obj) {
        if(target != null && !target.isQuitting()) {
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.obj = obj;
            return handler.sendMessage(message);
        } else {
            return false;
        }
    }

    @Override
    public boolean sendMessageDelayed(int what, int arg1, int arg2, Object obj, long delayMs) {
        if(target != null && !target.isQuitting()) {
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.obj = obj;
            // The delay counts from now in uptime milliseconds. For example, 500 delivers the
            // message on the looper thread no sooner than half a second later.
            return handler.sendMessageDelayed(message, delayMs);
        } else {
            return false;
        }
    }

    @Override
    public boolean sendEmptyMessageDelayed(int what, long delayMs) {
        if(target != null && !target.isQuitting()) {
            Message message = Message.obtain();
            message.what = what;
            return handler.sendMessageDelayed(message, delayMs);
        } else {
            return false;
        }
    }

    @Override
    public boolean sendObjectMessage(int what, Object obj) {
        if(target != null && !target.isQuitting()) {
            Message message = Message.obtain();
            message.what = what;
            message.obj = obj;
            return handler.sendMessage(message);
        } else {
            return false;
        }
    }

    @Override
    public AppContext getLooperHandle() {
        // Returns the handle given to the constructor, even when the Handler runs on the main
        // looper as a fallback.
        return target;
    }

    @Override
    public boolean sendEmptyMessage(int what) {
        if(target != null && !target.isQuitting()) {
            Message message = Message.obtain();
            message.what = what;
            return handler.sendMessage(message);
        } else {
            return false;
        }
    }

    @Override
    public void removeMessages(int what) {
        if(target != null && !target.isQuitting())
            handler.removeMessages(what);
    }

    @Override
    public boolean post(Runnable r) {
        // Same guard as the send methods: a null or quitting target returns false without posting.
        if(target != null && !target.isQuitting())
            return handler.post(r);
        return false;
    }

    @Override
    public boolean postDelayed(Runnable r, long delayMs) {
        if(target != null && !target.isQuitting())
            return handler.postDelayed(r, delayMs);
        return false;
    }

    @Override
    public void removeCallbacks(Runnable r) {
        if(target != null && !target.isQuitting())
            handler.removeCallbacks(r);
    }
}
