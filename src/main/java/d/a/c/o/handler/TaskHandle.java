/*
 * Exposes a task's result, whether it has finished, and cancellation.
 */
package d.a.c.o.handler;

public interface TaskHandle {
    Object getResult();
    boolean isDone();
    void cancel();
}
