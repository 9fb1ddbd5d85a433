/*
 * A Future completed from outside through set and setException, which are made public here.
 * FutureTask calls done after completion or cancellation, and done then runs every listener queued
 * until that point. Listeners added later run at once.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

/** A future completed by set or setException; listeners run once it is done or cancelled. */
class ResultFuture<T> extends FutureTask<T> implements TaskFuture<T> {
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean finished;

    ResultFuture() {
        // The callable returns null; nothing here calls run, so the value comes only from set or
        // setException.
        super(() -> null);
    }

    @Override
    public void set(T value) {
        super.set(value);
    }

    @Override
    public void setException(Throwable error) {
        super.setException(error);
    }

    @Override
    public void addListener(Runnable listener) {
        synchronized (listeners) {
            // Adding a listener and setting finished in done share this lock, so each listener
            // runs exactly once: either queued before done, or run here after it.
            if (!finished) {
                listeners.add(listener);
                return;
            }
        }
        // Runs outside the lock, on the calling thread.
        listener.run();
    }

    void attachCanceller(Runnable canceller) {
        addListener(canceller);
    }

    @Override
    protected void done() {
        List<Runnable> ready;
        synchronized (listeners) {
            finished = true;
            ready = new ArrayList<>(listeners);
            listeners.clear();
        }
        // Listeners run after the lock is released, so a slow listener does not hold up
        // addListener on other threads.
        for (Runnable listener : ready) {
            listener.run();
        }
    }
}
