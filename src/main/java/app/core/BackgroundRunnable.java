/*
 * Records the current thread on the BaseAction so reset can interrupt it, then runs execute on
 * that thread.
 */
package app.core;

final class BackgroundRunnable implements Runnable {
    private BaseAction task;

    BackgroundRunnable(BaseAction task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.workerThread = Thread.currentThread();
        this.task.execute();
    }
}
