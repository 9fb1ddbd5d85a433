package app.core;

import java.util.concurrent.Future;

/** A future that runs listeners once it is done. */
public interface TaskFuture<T> extends Future<T> {
    void addListener(Runnable listener);
}
