package d.a.c.o.handler;

/** Background task runner. */
public interface TaskRunner {
    /**
     * A named background runner built by HandlerFactory.
     */
    void start();
    boolean isRunning();
    TaskHandle getHandle();
}
