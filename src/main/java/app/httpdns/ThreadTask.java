/*
 * Base class for pool tasks. run notifies the TaskTracker listener before and after the work,
 * calls runTask, and logs whether the task finished or was interrupted, with the elapsed time.
 * cancelFlag lets at most one of onTaskCancelled and onTaskException run per task, whichever first
 * claims it through an interrupt, cancelTask or an exception. Subclasses implement runTask and may
 * override the two hooks.
 */
package app.httpdns;

import logging.Log;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ThreadTask implements Runnable {
  public final AtomicBoolean cancelFlag = new AtomicBoolean(false);

  /**
   * Must be null or a ThreadPool.TaskTracker, since each call casts to that class and would
   * otherwise throw ClassCastException.
   */
  public TaskListener listener;

  public static void reportError(Throwable throwable, String method) {
    try {
      Log.errorWithCause("ThreadTask", method, throwable);
    } catch (Throwable ignored) {}
  }

  public final void markCancelled() {
    // compareAndSet lets only the first caller run a hook; later calls do nothing.
    if (this.cancelFlag.compareAndSet(false, true))
      onTaskCancelled(); 
  }

  public final void markFailed(Throwable throwable) {
    if (this.cancelFlag.compareAndSet(false, true))
      onTaskException(throwable); 
  }

  public final void cancelTask() {
    // Each step has its own try, so a failing hook doesn't stop the listener from hearing about
    // the cancel.
    try {
      markCancelled();
    } catch (Throwable throwable) {
      reportError(throwable, "cancelHook");
    } 
    try {
      if (this.listener != null)
        ((ThreadPool.TaskTracker)this.listener).onCancelled(this); 
    } catch (Throwable throwable) {
      reportError(throwable, "cancelListener");
    } 
  }

  public final void run() {
    long l = SystemClock.elapsedRealtime();
    try {
      if (this.listener != null)
        ((ThreadPool.TaskTracker)this.listener).beforeRun(this); 
      // An interrupted thread skips runTask entirely and counts as cancelled.
      if (Thread.currentThread().isInterrupted()) {
        StringBuilder stringBuilder = new StringBuilder("Task interrupted | task=");
        stringBuilder.append(getClass().getSimpleName());
        Log.debug("AMapThreadPool", stringBuilder.toString(), false);
        markCancelled();
      } else {
        runTask();
        // Elapsed milliseconds come from elapsedRealtime, which changes to the wall clock don't
        // affect.
        l = SystemClock.elapsedRealtime() - l;
        if (Thread.currentThread().isInterrupted()) {
          StringBuilder stringBuilder = new StringBuilder("Task interrupted after run | task=");
          stringBuilder.append(getClass().getSimpleName());
          stringBuilder.append(" | elapsed=");
          stringBuilder.append(l);
          stringBuilder.append("");
          Log.debug("AMapThreadPool", stringBuilder.toString(), false);
          markCancelled();
        } else {
          StringBuilder stringBuilder = new StringBuilder("Task finished | task=");
          stringBuilder.append(getClass().getSimpleName());
          stringBuilder.append(" | elapsed=");
          stringBuilder.append(l);
          stringBuilder.append("");
          Log.debug("AMapThreadPool", stringBuilder.toString(), false);
        } 
      } 
    } catch (Throwable throwable) {
      try {
        if (this.cancelFlag.compareAndSet(false, true))
          onTaskException(throwable); 
      } catch (Throwable hookError) {
        reportError(hookError, "exceptionHook");
      } 
      reportError(throwable, "run");
    }
    // Runs after both normal and failing runs, including a failure in beforeRun, because the catch
    // above absorbs it; an exception from afterRun itself propagates to the caller.
    if (this.listener != null)
      ((ThreadPool.TaskTracker)this.listener).afterRun(this); 
  }

  public abstract void runTask();

  public void onTaskCancelled() {}

  public void onTaskException(Throwable throwable) {}

  public static interface TaskListener {}
}
