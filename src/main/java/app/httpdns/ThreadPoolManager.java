/*
 * Runs tasks on a ThreadPoolExecutor while keeping the futures map of pending work keyed by the
 * caller's unwrapped task. addTask wraps each task in a TaskWrapper that records timestamps, skips
 * equal tasks already pending, submits the wrapper and stores its future. The shared listener logs
 * start, finish and cancel, then removes the map entry; on cancel it also cancels the future and
 * pulls it from the pool queue. pool must be assigned before addTask, and a null or shut-down pool
 * makes addTask a no-op apart from a warning.
 */
package app.httpdns;

import logging.Log;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class ThreadPoolManager
{
  public ThreadPoolExecutor pool;
  public String tag = "";
  public ConcurrentHashMap<Task, Future<?>> futures = new ConcurrentHashMap();
  public Task.Listener listener = new Task.Listener()
  {
    public final void onStarted(Task task)
    {
      String taskName;
      if ((task instanceof TaskWrapper)) {
        ((TaskWrapper)task).markEnded();
        taskName = ((TaskWrapper)task).getTaskName();
      } else {
        taskName = task.getClass().getSimpleName();
      }
      Log.info("AMapThreadPool", "[" + ThreadPoolManager.this.tag + "] Task started executing | task=" + taskName, false);
    }

    public final void onFinished(Task task)
    {
      String taskName = "";
      try
      {
        if ((task instanceof TaskWrapper))
        {
          long executeTime = ((TaskWrapper)task).getExecuteTime();
          taskName = ((TaskWrapper)task).getTaskName();
          Log.info("AMapThreadPool", "[" + ThreadPoolManager.this.tag + "] Task finished | task=" + taskName + " | waitTime=" + (((TaskWrapper)task).getEndTime() - ((TaskWrapper)task).getStartTime()) + "ms | executeTime=" + executeTime + "ms", false);
        }
        else
        {
          taskName = task.getClass().getSimpleName();
          Log.info("AMapThreadPool", "[" + ThreadPoolManager.this.tag + "] Task finished | task=" + taskName, false);
        }
      }
      finally
      {
        // Removal sits in finally so the entry is dropped even if logging throws, otherwise an
        // equal task would stay blocked as a duplicate.
        ThreadPoolManager.this.removeTask(ThreadPoolManager.unwrapTask(task), false);
      }
      ThreadPoolManager.logStatus(ThreadPoolManager.this, "Task completed (" + taskName + ")");
    }

    public final void onCancelled(Task task)
    {
      String taskName = "";
      try
      {
        if ((task instanceof TaskWrapper))
          taskName = ((TaskWrapper)task).getTaskName();
        else
          taskName = task.getClass().getSimpleName();
        Log.info("AMapThreadPool", "[" + ThreadPoolManager.this.tag + "] Task cancelled | task=" + taskName, false);
      }
      finally
      {
        // Passing true cancels the future and removes it from the pool queue as well as from
        // futures.
        ThreadPoolManager.this.removeTask(ThreadPoolManager.unwrapTask(task), true);
      }
      ThreadPoolManager.logStatus(ThreadPoolManager.this, "Task cancelled (" + taskName + ")");
    }
  };

  public final void logPoolState(String message)
  {
    if (pool == null) return;
	  int coreSize;
	  int maxSize;
	  int activeCount;
	  int poolSize = pool.getPoolSize();
	  coreSize = pool.getCorePoolSize();
	  maxSize = pool.getMaximumPoolSize();
	  activeCount = pool.getActiveCount();
	  // The pool field reads size/core/max; for example 3 running threads, core 2 and maximum 5
	  // print pool=3/2/5.
	  Log.info("AMapThreadPool", "[" + tag + "] " + message + " | pool=" + poolSize + "/" + coreSize + "/" + maxSize + " | active=" + activeCount + " | queue=" + pool.getQueue().size() + " | pending=" + futures.size() + " | completed=" + pool.getCompletedTaskCount(), false);
  }

  public static void logStatus(ThreadPoolManager manager, String message)
  {
    manager.logPoolState(message);
  }

  public static Task unwrapTask(Task task)
  {
    Task unwrapped;
    if ((task instanceof TaskWrapper))
      unwrapped = ((TaskWrapper)task).getWrappedTask();
    else
      unwrapped = task;
    return unwrapped;
  }

  public synchronized boolean containsTask(Task task)
  {
    boolean contains = false;
    try
    {
      // Lookup works with a TaskWrapper or a raw task, because TaskWrapper delegates hashCode and
      // equals to its inner task.
      contains = futures.containsKey(task);
      return contains;
    }
    catch (Throwable e)
    {
      Log.errorWithCause("TPool", "contain", e);
      e.printStackTrace();
    }
    return contains;
  }

  public Executor getExecutor()
  {
    return pool;
  }

  public synchronized void removeTask(Task task, boolean shouldCancel)
  {
    try
    {
      Future future = futures.remove(task);
      if ((shouldCancel) && (future != null))
      {
        // cancel(true) interrupts the worker if the task is already running.
        future.cancel(true);
        // Removing the future from the executor's queue stops a not-yet-started task from
        // lingering in the queue.
        if ((pool != null) && ((future instanceof Runnable)))
          pool.remove((Runnable)future);
      }
    }
    catch (Throwable e)
    {
      Log.errorWithCause("TPool", "removeQueue", e);
      e.printStackTrace();
    }
  }

  public synchronized void addTask(Task task)
  {
    Task wrapper;
    if ((task instanceof TaskWrapper))
      wrapper = task;
    else
      wrapper = new TaskWrapper(task);
    String taskName;
    if ((wrapper instanceof TaskWrapper))
      taskName = ((TaskWrapper)wrapper).getTaskName();
    else
      taskName = wrapper.getClass().getSimpleName();
    // Duplicates are judged by the wrapped task's equals, so resubmitting an equal pending task is
    // ignored.
    if (containsTask(task))
    {
      Log.info("AMapThreadPool", "[" + tag + "] Task already in queue, skip | task=" + taskName, false);
      return;
    }
    if ((pool != null) && (!pool.isShutdown()))
    {
      wrapper.listener = listener;
      // The inner task and the wrapper share this manager's listener, so whichever of them reports
      // through its listener updates the same futures map.
      if (task != wrapper)
        task.listener = wrapper.listener;
      Future future;
      try
      {
        if ((wrapper instanceof TaskWrapper))
          ((TaskWrapper)wrapper).markStarted();
        future = pool.submit(wrapper);
        Log.info("AMapThreadPool", "[" + tag + "] Task submitted | task=" + taskName + " | queue=" + pool.getQueue().size() + " | pending=" + futures.size(), false);
        if (future == null)
          return;
      }
      catch (RejectedExecutionException e)
      {
        Log.warn("AMapThreadPool", "[" + tag + "] Task rejected | task=" + taskName + " | reason=" + e.getMessage(), false);
        logPoolState("Task rejected (" + taskName + ")");
        Log.errorWithCause("TPool", "addTask", e);
        return;
      }
      synchronized (this)
      {
        try
        {
          // Keyed by the unwrapped task, as the listener callbacks remove it.
          futures.put(unwrapTask(task), future);
        }
        catch (Throwable e)
        {
          Log.errorWithCause("TPool", "addQueue", e);
          e.printStackTrace();
        }
      }
      // An already finished future is dropped at once; otherwise a later addTask of an equal task
      // would be skipped as a duplicate.
      if (future.isDone())
        removeTask(unwrapTask(task), false);
      logPoolState("After task submission (" + taskName + ")");
    }
    else
    {
      Log.warn("AMapThreadPool", "[" + tag + "] ThreadPool is null or shutdown, skip | task=" + taskName, false);
    }
  }

  /**
   * Decorates a task with submit and start timestamps while behaving, for equality, hashing and
   * execution, exactly like the task it wraps.
   */
  public static final class TaskWrapper extends Task
  {
    public final Task wrappedTask;
    public long startTime;
    public long endTime;

    public TaskWrapper(Task task)
    {
      this.wrappedTask = task;
    }

    public final Task getWrappedTask()
    {
      return wrappedTask;
    }

    public final long getStartTime()
    {
      return startTime;
    }

    public final void markStarted()
    {
      this.startTime = System.currentTimeMillis();
    }

    public final long getEndTime()
    {
      return endTime;
    }

    public final void markEnded()
    {
      this.endTime = System.currentTimeMillis();
    }

    /**
     * Measured from endTime, the execution start, so it is only meaningful after markEnded; for
     * example start at 1040 ms and a call at 1100 ms gives 60 ms.
     */
    public final long getExecuteTime()
    {
      return System.currentTimeMillis() - endTime;
    }

    public final String getTaskName()
    {
      return wrappedTask.getClass().getSimpleName();
    }

    @Override
    public final String toString()
    {
      return wrappedTask.toString();
    }

    @Override
    public final int hashCode()
    {
      return wrappedTask.hashCode();
    }

    @Override
    public final boolean equals(Object obj)
    {
      // A wrapper compared with another wrapper compares their inner tasks, keeping equality
      // symmetric with hashCode.
      if ((obj instanceof ThreadPoolManager.TaskWrapper))
        obj = ((ThreadPoolManager.TaskWrapper)obj).wrappedTask;
      return wrappedTask.equals(obj);
    }

    @Override
    public final void runTask()
    {
      wrappedTask.runTask();
    }

    @Override
    public final void onTaskCancelled()
    {
      wrappedTask.dispatchCancelled();
    }

    @Override
    public final void onTaskException(Throwable throwable)
    {
      wrappedTask.dispatchException(throwable);
    }
  }
}
