/*
 * A Future that is complete from construction: it cannot be cancelled, and both get methods return
 * the stored value, null included, without waiting.
 */
package app.core;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** A future that already holds its value. */
final class ResolvedFuture<T> implements Future<T> {
    private final T value;

    ResolvedFuture(T value) {
        this.value = value;
    }

    @Override
    public boolean cancel(boolean mayInterrupt) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    public T get(long timeout, TimeUnit unit) {
        // The timeout is ignored because the value is already present, so this never throws
        // TimeoutException.
        return value;
    }
}
