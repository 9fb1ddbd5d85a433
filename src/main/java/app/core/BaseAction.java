/*
 * Base for background jobs that subclasses fill in with execute and onCancelled. submit and get
 * both schedule one shared runnable, on pool 1 when prioritized and through runAsync otherwise,
 * and reset cancels then interrupts the recorded worker.
 */
package app.core;

import java.util.concurrent.Future;

@ApiMarker
public abstract class BaseAction implements Holder {
    private final Runnable runnable = new BackgroundRunnable(this);
    private boolean prioritized;
    /**
     * Volatile because the worker thread writes it and reset reads it from another thread.
     */
    volatile Thread workerThread;

    public BaseAction() {
        this.prioritized = false;
    }

    public BaseAction(boolean prioritized) {
        this.prioritized = prioritized;
    }

    public final Future submit() {
        if (this.prioritized) {
            return TaskExecutors.runOnPool(1, this.runnable);
        }
        return TaskExecutors.runAsync(this.runnable);
    }

    @Override
    public final void reset() {
        onCancelled();
        // Null until the job starts running, so a reset before that only calls onCancelled.
        if (this.workerThread != null) {
            this.workerThread.interrupt();
        }
    }

    /**
     * Same as submit: each call schedules another run.
     */
    @Override
    public final Object get() {
        if (this.prioritized) {
            return TaskExecutors.runOnPool(1, this.runnable);
        }
        return TaskExecutors.runAsync(this.runnable);
    }

    public abstract void execute();

    public abstract void onCancelled();
}
