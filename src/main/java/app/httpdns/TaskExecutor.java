/*
 * Runs log tasks one at a time, in submission order, on a single named thread that belongs to a
 * lazily created shared instance.
 */
package app.httpdns;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The pool of the SDK's log work: one thread, the tasks queued in turn.
 */
public class TaskExecutor extends ThreadPoolManager {
    private static volatile TaskExecutor instance;

    public TaskExecutor() {
        tag = "TaskExecutor";
        // The unbounded queue never rejects a task for capacity; the lone thread exits after 30 s
        // idle, and the next task starts another.
        pool = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                runnable -> new Thread(runnable, "TaskExecutor"));
        pool.allowCoreThreadTimeOut(true);
    }

    public static TaskExecutor getInstance() {
        // Double-checked locking: the volatile field publishes the fully built instance to threads
        // that skip the lock.
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void submit(Task task) {
        addTask(task);
    }
}
