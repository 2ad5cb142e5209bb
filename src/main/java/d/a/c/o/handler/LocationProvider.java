package d.a.c.o.handler;

/** Handler abstraction: posts tasks, delayed tasks and messages. */
public interface LocationProvider {
    /**
     * Message and task posting interface; each send or post returns whether it was queued.
     */
    boolean sendMessage(int what, int arg1, int arg2);
    boolean sendMessageWithObject(int what, int arg1, int arg2, Object obj);
    boolean sendMessageDelayed(int what, int arg1, int arg2, Object obj, long delay);
    boolean sendEmptyMessageDelayed(int what, long delay);
    boolean sendObjectMessage(int what, Object obj);
    AppContext getLooperHandle();
    boolean hasMessages(int what);
    boolean sendEmptyMessage(int what);
    void removeMessages(int what);
    boolean post(Runnable task);
    boolean postDelayed(Runnable task, long delay);
    void removeCallbacks(Runnable task);
    Object getHandler();
    void removeCallbacksAndMessages(Object token);

    /** A message with an object, as sendObjectMessage sends it. */
    default boolean dispatch(int what, Object obj) {
        return sendObjectMessage(what, obj);
    }

    /** The looper handle, under the names some callers use. */
    default AppContext getLooper() {
        return getLooperHandle();
    }

    default AppContext getSensorType() {
        return getLooperHandle();
    }

    /** Drops the pending tasks and messages (all of them for null), under the names some callers use. */
    default void clear(Object token) {
        removeCallbacksAndMessages(token);
    }

    default void setCallback(Object token) {
        removeCallbacksAndMessages(token);
    }

    /** The name the offline downloader posts its events by. */
    default boolean sendEvent(int what) {
        return sendEmptyMessage(what);
    }
}
