/*
 * Holds tasks until markReady runs, then releases them: background tasks go to
 * TaskExecutors.runAsync and main tasks are posted through TaskRunner.handler. After readiness,
 * each new submission is dispatched immediately instead of queued. A single lock guards both lists
 * and the ready flag.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

@ApiMarker
final class RunQueue {
    private final Object lock;
    private final List<Runnable> backgroundTasks;
    private final List<Runnable> mainTasks;
    private boolean ready;

    public RunQueue() {
        lock = new Object();
        backgroundTasks = new ArrayList<Runnable>();
        mainTasks = new ArrayList<Runnable>();
        ready = false;
    }

    private static void postToMain(Runnable r) {
        TaskRunner.handler.post(r);
    }

    /**
     * The flush and the flag change happen under the same lock, so a concurrent submit is either
     * queued before the flush or sees ready as true. Tasks run in the order they were added, and
     * later calls do nothing.
     */
    public final void markReady() {
        synchronized (lock) {
            if (!ready) {

                for (Runnable r : backgroundTasks) {
                    TaskExecutors.runAsync(r);
                }

                for (Runnable r : mainTasks) {
                    postToMain(r);
                }

                backgroundTasks.clear();
                mainTasks.clear();

                ready = true;
            }
        }
    }

    public final void submitBackground(Runnable r) {
        synchronized (lock) {
            if (ready) {
                TaskExecutors.runAsync(r);
            } else {
                backgroundTasks.add(r);
            }
        }
    }

    public final void postToMainWhenReady(Runnable r) {
        synchronized (lock) {
            if (ready)
                postToMain(r);
            else
                mainTasks.add(r);
        }
    }
}
