/*
 * Reports a failed URL load by logging the URL and error, then calls the callback's onResult with
 * null.
 */
package app.core;

final class UrlLoadErrorListener implements ErrorListener {
  private String url;
  private Callback listener;

  UrlLoadErrorListener(RequestQueue queue, String url, Callback listener) {
    this.url = url;
    this.listener = listener;
  }

  @Override
  public final void onError(LoadException error) {
    // The capacity is exact: 21 covers the 20-character prefix plus the newline.
    Logger.error(new StringBuilder(((String.valueOf(url).length()) + 21) +
        ((String.valueOf(error.toString()).length()) + 0)).append("Failed to load URL: ").
        append(url).append("\n").append(error.toString()).toString());
    this.listener.onResult(null);
  }
}
