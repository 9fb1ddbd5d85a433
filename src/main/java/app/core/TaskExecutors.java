/*
 * Runs Runnables and Callables on two shared fixed-size thread pools and returns a TaskFuture for
 * each. Type 1 tasks go to the five-thread loader pool; every other type, and every Callable
 * passed to callAsync, goes to the twenty-thread default pool. callOn wraps each task with a
 * ResultFuture and then attaches a CancelPropagator built from both futures.
 */
package app.core;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@ApiMarker
public final class TaskExecutors {
  private static ThreadFactory newThreadFactory(String name) { return new NamedThreadFactory(name); }

  /**
   * Core and max sizes are equal because, with an unbounded queue, the pool never grows past its
   * core size and extra tasks wait in the queue.
   */
  private static final ThreadPoolExecutor defaultExecutor = new ThreadPoolExecutor(
      20,
      20,
      1L,
      TimeUnit.MINUTES,
      new LinkedBlockingQueue<>(),
      newThreadFactory("Default"));

  private static final ThreadPoolExecutor loaderExecutor = new ThreadPoolExecutor(
      5,
      5,
      1L,
      TimeUnit.MINUTES,
      new LinkedBlockingQueue<>(),
      newThreadFactory("Loader"));

  static {
    // Lets even core threads exit after one idle minute, so an idle pool holds no threads.
    defaultExecutor.allowCoreThreadTimeOut(true);
    loaderExecutor.allowCoreThreadTimeOut(true);
  }

  public static TaskFuture<Void> runOnPool(int type, Runnable task) {
    switch (type) {
      case 1:  return callOn(loaderExecutor, new RunnableCallable(task));
      default: return callOn(defaultExecutor, new RunnableCallable2(task));
    }
  }

  public static TaskFuture<Void> runAsync(Runnable task) { return runOnPool(0, task); }

  public static <T> TaskFuture<T> callAsync(Callable<T> task) { return callOn(defaultExecutor, task); }

  public static <T> TaskFuture<T> callOn(ExecutorService executor, Callable<T> task) {
    ResultFuture<T> resultFuture = new ResultFuture<>();
    try {
      Future<?> future = executor.submit(new TaskRunnable(resultFuture, task));
      resultFuture.attachCanceller(new CancelPropagator(resultFuture, future));
    } catch (RejectedExecutionException ex) {
      Logger.error("Thread execution is rejected.", ex);
      resultFuture.cancel(true);
    }
    return resultFuture;
  }
}
