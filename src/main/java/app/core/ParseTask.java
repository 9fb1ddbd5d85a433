/*
 * Callable that hands the stored response stream to its request's parser; whichever executor runs
 * call receives the parsed value or any unchecked exception the parser throws.
 */
package app.core;

import java.io.InputStream;
import java.util.concurrent.Callable;

/** Parses a StreamRequest's response body off the network thread. */
final class ParseTask<T> implements Callable<T> {
    private final StreamRequest<T> request;
    private final InputStream body;

    ParseTask(StreamRequest<T> request, InputStream body) {
        this.request = request;
        this.body = body;
    }

    @Override
    public T call() {
        return request.parser.parse(body);
    }
}
