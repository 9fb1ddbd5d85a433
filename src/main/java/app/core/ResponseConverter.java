/*
 * ErrorListener that never passes the error on: the listener always receives parser.createEmpty(),
 * so it sees a failure as an empty result.
 */
package app.core;

/** On a failed request, hands the parser's empty value to the listener. */
final class ResponseConverter<T> implements ErrorListener {
    private final ResponsePolicy<T> listener;
    private final StreamParser<T> parser;

    ResponseConverter(ResponsePolicy<T> listener, StreamParser<T> parser) {
        this.listener = listener;
        this.parser = parser;
    }

    @Override
    public void onError(LoadException error) {
        listener.onResult(parser.createEmpty());
    }
}
