/*
 * Wraps a Looper with a volatile stopped flag. quit sets the flag before stopping the looper, so
 * isQuitting checks on other threads see the stop.
 */
package device.identity;

import android.os.Looper;

import d.a.c.o.handler.AppContext;

public class LooperHandler implements AppContext {

    public Looper looper;
    public volatile boolean stopped = false;

    public LooperHandler(Looper l) {
        looper = l;
    }

    @Override
    public boolean isQuitting() {
        return stopped;
    }

    @Override
    public void quit() {
        // With a null looper, quit does nothing and the flag stays false.
        if (looper != null) {
            stopped = true;
            looper.quit();
        }
    }

    @Override
    public Object getLooperObject() {
        return looper;
    }

    public Looper getLooper() {
        return looper;
    }
}
