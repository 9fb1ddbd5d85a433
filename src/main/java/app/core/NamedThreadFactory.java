/*
 * Creates threads whose names combine a fixed prefix with a per-factory counter, so the prefix
 * "Pool" yields "AdWorker(Pool) #1", then "AdWorker(Pool) #2".
 */
package app.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements {@link ThreadFactory} with thread naming for ad threads.
 */
final class NamedThreadFactory implements ThreadFactory {
  private String prefix;
  private final AtomicInteger threadCount;

  NamedThreadFactory(String prefix) {
    this.prefix = prefix;
    threadCount = new AtomicInteger(1);
  }

  @Override public final Thread newThread(Runnable r) {
    String prefix = this.prefix;
    // getAndIncrement gives each concurrent caller a distinct number, starting at 1.
    int threadCount = this.threadCount.getAndIncrement();
    // The capacity of 23 covers the 12 literal characters plus at most 11 for an int.
    StringBuilder s = new StringBuilder(23 + String.valueOf(prefix).length());
    s.append("AdWorker(").append(prefix).append(") #").append(threadCount);

    return new Thread(r, s.toString());
  }
}
