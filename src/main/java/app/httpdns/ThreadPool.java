/*
 * Groups the tracker interface that a pool's tasks report to around each run and on cancellation;
 * it holds no state.
 */
package app.httpdns;

/**
 * The thread pools of the SDK's log work (ThreadPoolManager): a task tells its pool's tracker
 * before and after it runs, and when it is cancelled.
 */
public class ThreadPool {

    public interface TaskTracker extends ThreadTask.TaskListener {
        void beforeRun(ThreadTask task);

        void afterRun(ThreadTask task);

        void onCancelled(ThreadTask task);
    }
}
