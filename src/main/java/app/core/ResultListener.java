/*
 * Runnable meant to run after the parse future completes; otherwise get blocks the running thread
 * until it does.
 */
package app.core;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Once a StreamRequest's parse task is done, hands its result (or the empty value on failure) to the request's listener. */
final class ResultListener<T> implements Runnable {
    private final StreamRequest<T> request;
    private final Future<T> parse;

    ResultListener(StreamRequest<T> request, Future<T> parse) {
        this.request = request;
        this.parse = parse;
    }

    @Override
    public void run() {
        T result;
        try {
            result = parse.get();
        } catch (InterruptedException | ExecutionException e) {
            Logger.warn("Failed to parse the response", e);
            result = request.parser.createEmpty();
        }
        request.listener.onResult(result);
    }
}
