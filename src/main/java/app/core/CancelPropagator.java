package app.core;

import java.util.concurrent.Future;

/** Cancels the target future once the source future has been cancelled. */
final class CancelPropagator implements Runnable {
    private ResultFuture source;
    private Future target;

    CancelPropagator(ResultFuture resultFuture, Future mediationRequest) {
        source = resultFuture;
        target = mediationRequest;
    }

    @Override public final void run() {
        // Does nothing unless the source was cancelled; a source that completes normally leaves
        // the target running.
        if (source.isCancelled()) {
            // true lets the target's running thread be interrupted.
            target.cancel(true);
        }
    }
}
