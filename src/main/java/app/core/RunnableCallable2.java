package app.core;

import java.util.concurrent.Callable;

/** Adapts a {@code Runnable} to a {@code Callable} that returns {@code null}. */
final class RunnableCallable2 implements Callable {
  private Runnable runnable;

  RunnableCallable2(Runnable runnable) {
    this.runnable = runnable;
  }

  /**
   * Always returns null, so the Future of a wrapped Runnable reports only completion or failure.
   */
  @Override public final Object call() {
    runnable.run();
    return null;
  }
}
