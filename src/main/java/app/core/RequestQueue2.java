/*
 * add fails each request at once, on the caller's thread, with a new LoadException.
 */
package app.core;

/** The request queue; this copy has no network stack, so every request added fails. */
final class RequestQueue2 {
    void add(Request<?> request) {
        request.deliverError(new LoadException());
    }
}
