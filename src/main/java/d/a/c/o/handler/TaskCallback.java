package d.a.c.o.handler;

public interface TaskCallback {
    /**
     * Called on the new thread with the handle of its looper, before any message is handled.
     */
    void onLooperReady(AppContext handle);
}
