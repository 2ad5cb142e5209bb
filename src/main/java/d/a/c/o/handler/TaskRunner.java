package d.a.c.o.handler;

/** Background looper thread. */
public interface TaskRunner {
    /**
     * A named looper thread built by HandlerFactory.
     */
    void start();
    boolean quitThread();
    AppContext obtainLooperHandle();
}
