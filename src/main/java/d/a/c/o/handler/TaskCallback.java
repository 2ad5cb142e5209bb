package d.a.c.o.handler;

public interface TaskCallback {
    /**
     * Called with the handle of the task that ran.
     */
    void onTask(TaskHandle handle);
}
