/*
 * Turns the response bytes into a String and hands it to the listener given at construction.
 */
package app.core;

/** A request whose response is the body as a string. */
class BaseRequest extends Request<String> {
    private final ResponsePolicy<String> listener;

    BaseRequest(int method, String url, ResponsePolicy<String> listener, ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // new String(byte[]) decodes with the platform default charset, not with any charset the
        // response declares.
        return Response.success(new String(response.data), CacheHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResult(response);
    }
}
