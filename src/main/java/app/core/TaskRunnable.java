/*
 * Runs a Callable at background thread priority and completes the paired ResultFuture with the
 * returned value, or with the exception after reporting it if an Exception is thrown.
 */
package app.core;

import android.os.Process;

import com.google.android.gms.ads.internal.zzbs;

import java.util.concurrent.Callable;

/** Executes on an ad background thread and forwards Callable's result to a ResultFuture. */
final class TaskRunnable implements Runnable {
  private ResultFuture resultFuture;
  private Callable callable;

  TaskRunnable(ResultFuture resultFuture, Callable callable) {
    this.resultFuture = resultFuture;
    this.callable = callable;
  }

  @Override public final void run() {
    try {
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
      resultFuture.set(callable.call());
    } catch (Exception e) {
      // The failure is reported under the label "AdThreadPool.submit" before the future is failed.
      zzbs.zzbD().ˊ(e, "AdThreadPool.submit");
      resultFuture.setException(e);
    }
  }
}
