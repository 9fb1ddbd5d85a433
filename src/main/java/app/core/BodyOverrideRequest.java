package app.core;

import java.util.Map;

/**
 * Request that can override the body and the headers.
 */
final class BodyOverrideRequest extends BaseRequest {
  private byte[] body;
  private Map headers;

  /**
   * Makes a new request.
   */
  BodyOverrideRequest(RequestQueue queue, int method, String path, ResponsePolicy policy,
      ErrorListener error, byte[] body, Map headers) {
    // The queue is taken but not passed on or stored.
    super(method, path, policy, error);
    this.body = body;
    this.headers = headers;
  }

  /**
   * Returns the overriding body, or the default one if none was given.
   */
  @Override
  public final byte[] getBody() {
    // A null body falls back to the base request, but an empty array is sent as given.
    if (body == null) {
      return super.getBody();
    }
    return body;
  }

  /**
   * Returns the overriding headers, or the default ones if none were given.
   */
  @Override
  public final Map<String, String> getHeaders() {
    // A null map falls back to the base headers; the stored map is returned as is, not copied.
    if (headers == null) {
      return super.getHeaders();
    }
    return headers;
  }
}
