/*
 * A request whose raw response body is wrapped as an in-memory stream and then handed to an
 * asynchronous ParseTask. A ResultListener attached to the returned future reports the outcome.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

final class StreamRequest<T> extends Request {
  final StreamParser<T> parser;
  final ResponsePolicy<T> listener;

  public StreamRequest(String url, StreamParser<T> parser, ResponsePolicy<T> listener) {
    super(0, url, new ResponseConverter(listener, parser));
    this.parser = parser;
    this.listener = listener;
  }

  @Override
  protected final Response<InputStream> parseNetworkResponse(NetworkResponse networkResponse) {
    // The whole body is already in memory as networkResponse.data, and the cache headers are
    // derived from the same response.
    return Response.success(new ByteArrayInputStream(networkResponse.data), CacheHeaderParser.parseCacheHeaders(networkResponse));
  }

  @Override
  protected final void deliverResponse(Object response) {
    InputStream inputStream = (InputStream) response;
    // The future is created first so that the listener can be given both this request and that
    // task.
    TaskFuture<T> task = TaskExecutors.callAsync(new ParseTask(this, inputStream));
    task.addListener(new ResultListener(this, task));
  }
}
