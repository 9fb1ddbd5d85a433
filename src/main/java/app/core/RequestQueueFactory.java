/*
 * Each call returns a new queue; neither the context nor the stack is used.
 */
package app.core;

import android.content.Context;

/** Creates the request queue. */
final class RequestQueueFactory {
    static RequestQueue2 newQueue(Context context, Object stack) {
        return new RequestQueue2();
    }
}
