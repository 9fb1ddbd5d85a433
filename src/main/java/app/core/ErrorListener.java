/*
 * Single-method callback that receives the LoadException of a failed request.
 */
package app.core;

/** Receives a request's failure. */
public interface ErrorListener {
    void onError(LoadException error);
}
