/*
 * Base class for a request: a subclass parses the raw response and delivers the parsed value, and
 * the defaults send no body and no headers.
 */
package app.core;

import java.util.Collections;
import java.util.Map;

/** A network request: its method and URL, how to parse its response and where failures go. */
public abstract class Request<T> {
    final int method;
    final String url;
    private final ErrorListener errorListener;

    protected Request(int method, String url, ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    /**
     * Null means the request carries no body.
     */
    public byte[] getBody() {
        return null;
    }

    public Map<String, String> getHeaders() {
        // The empty map is immutable, so a subclass that needs headers must override this rather
        // than add to the result.
        return Collections.emptyMap();
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    void deliverError(LoadException error) {
        // A request built without a listener drops its errors silently.
        if (errorListener != null) {
            errorListener.onError(error);
        }
    }
}
