/*
 * Front end for one request queue shared by the whole process. The constructor creates that shared
 * RequestQueue2 from the application context under a lock, the first time only. Each method builds
 * a request tied to a Callback future, adds the request to the shared queue and returns the future
 * to the caller. enqueueRequest sends a string request with optional body and headers, and
 * enqueueTyped parses the response stream through the given parser.
 */
package app.core;

import android.content.Context;

import java.util.Map;

@ApiMarker
public final class RequestQueue {
    private static RequestQueue2 requestQueue;
    private static final Object lock = new Object();

    private static StreamParser<Void> nullListener = new NullParser();

    public RequestQueue(Context context) {
        getQueue(context);
    }

    /**
     * Created once; later calls return the same queue whatever context they pass.
     */
    private static RequestQueue2 getQueue(Context context) {
        synchronized (lock) {
            if (requestQueue == null) {
                requestQueue = RequestQueueFactory.newQueue(context.getApplicationContext(), null);
            }
            return requestQueue;
        }
    }

    public final TaskFuture<String> enqueueRequest(int method, String url, Map<String, String> headers, final byte[] body) {
        Callback<String> future = new Callback<>(this);
        BodyOverrideRequest request = new BodyOverrideRequest(this, method, url, future, new UrlLoadErrorListener(this, url, future), body, headers);
        // Any instance has already run the constructor, so the shared queue is non-null here.
        requestQueue.add(request);
        return future;
    }

    public final TaskFuture<String> getString(String url, Map<String, String> headers) {
        // Sends method code 0 with no body.
        return enqueueRequest(0, url, headers, null);
    }

    public final <T> TaskFuture<T> enqueueTyped(String url, StreamParser<T> deserializer) {
        Callback<T> future = new Callback<>(this);
        StreamRequest<T> request = new StreamRequest<>(url, deserializer, future);
        RequestQueue.requestQueue.add(request);
        return future;
    }
}
