package d.a.c.o.handler;

/** Handler abstraction: posts tasks, delayed tasks and messages. */
public interface LocationProvider {
    /**
     * Message and task posting interface; each send or post returns whether it was queued.
     */
    boolean sendEmpty(int what, int arg1, int arg2);
    boolean sendMessage(int what, int arg1, int arg2, Object obj);
    boolean sendMessageDelayed(int what, int arg1, int arg2, Object obj, long delay);
    boolean sendLong(int what, long obj);
    boolean sendObject(int what, Object obj);
    TaskHandle getSnapshot();
    boolean hasMessage(int what);
    boolean hasPending(int what);
    void cancel(int what);
    boolean post(Runnable task);
    boolean postDelayed(Runnable task, long delay);
    void removeCallbacks(Runnable task);
    Object getData();
    void setData(Object data);
}
