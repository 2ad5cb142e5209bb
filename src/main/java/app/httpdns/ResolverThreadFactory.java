/*
 * Creates daemon threads named by a running counter that starts at 1, so the threads it makes
 * never keep the process alive on their own.
 */
package app.httpdns;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ResolverThreadFactory implements ThreadFactory {
  public final AtomicInteger counter = new AtomicInteger();

  public ResolverThreadFactory(HttpDnsService service) {}

  public final Thread newThread(Runnable runnable) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(this.counter.incrementAndGet());
    Thread thread = new Thread(runnable, stringBuilder.toString());
    thread.setDaemon(true);
    return thread;
  }
}
