/*
 * Each response completes the future through set; the queue argument is not kept.
 */
package app.core;

/** The future a RequestQueue call returns, completed by the response (null after a failure). */
final class Callback<T> extends ResultFuture<T> implements ResponsePolicy<T> {
    Callback(RequestQueue queue) {
    }

    @Override
    public void onResult(T response) {
        set(response);
    }
}
