/*
 * The callback that ResponseConverter and ResultListener hand results to.
 */
package app.core;

/** Receives a request's parsed response. */
public interface ResponsePolicy<T> {
    void onResult(T response);
}
