/*
 * Running it calls the task's onBegin runnable, which must be set or run throws
 * NullPointerException.
 */
package app.core;

/** Runs an AdInitTask's begin callback on the thread TaskRunner picked. */
final class AdCallbackRunnable implements Runnable {
    private final AdInitTask task;

    AdCallbackRunnable(AdInitTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.onBegin.run();
    }
}
