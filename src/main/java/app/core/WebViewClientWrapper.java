/*
 * Holds the host and a clickable flag; it overrides nothing, so it behaves as a plain
 * WebViewClient.
 */
package app.core;

import android.webkit.WebViewClient;

/** The web view client of an ad web view. */
public class WebViewClientWrapper extends WebViewClient {
    final WebViewHost host;
    final boolean clickable;

    public WebViewClientWrapper(WebViewHost host, boolean clickable) {
        this.host = host;
        this.clickable = clickable;
    }
}
