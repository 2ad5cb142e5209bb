/*
 * Extends ThreadTask with a Listener that receives Task-typed callbacks, and with final entry
 * points that pass cancellation and failure on to the task's own handlers.
 */
package app.httpdns;

/**
 * A task of a ThreadPoolManager: a ThreadTask whose pool listens to it under the names
 * ThreadPoolManager gives (started, finished, cancelled), and whose wrapper hands its cancel and
 * failure on to it.
 */
public abstract class Task extends ThreadTask {

    public interface Listener extends ThreadPool.TaskTracker {
        void onStarted(Task task);

        void onFinished(Task task);

        void onCancelled(Task task);

        @Override
        default void beforeRun(ThreadTask task) {
            // Callbacks are cast to Task, so a tracker handed any other ThreadTask fails with
            // ClassCastException.
            onStarted((Task) task);
        }

        @Override
        default void afterRun(ThreadTask task) {
            onFinished((Task) task);
        }

        @Override
        default void onCancelled(ThreadTask task) {
            // The cast selects the onCancelled(Task) overload; without it, this default would call
            // itself.
            onCancelled((Task) task);
        }
    }

    public final void dispatchCancelled() {
        onTaskCancelled();
    }

    public final void dispatchException(Throwable throwable) {
        onTaskException(throwable);
    }
}
