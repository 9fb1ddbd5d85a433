/*
 * Runs TaskRunner.compute on the context, stores the result in owner.result under owner.lock, and
 * then wakes every thread waiting on that lock.
 */
package app.core;

import android.content.Context;

final class ContextLoaderTask implements Runnable {
    private Context context;
    private TaskRunner owner;

    ContextLoaderTask(TaskRunner owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    public final void run() {
        synchronized (this.owner.lock) {
            this.owner.result = TaskRunner.compute(this.context);
            this.owner.lock.notifyAll();
        }
    }
}
