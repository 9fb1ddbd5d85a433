/*
 * Adds no behaviour; host and clickable go straight to WebViewClientWrapper.
 */
package app.core;

/** The web view client used from Lollipop on. */
public class AdResponseWrapper extends WebViewClientWrapper {
    public AdResponseWrapper(WebViewHost host, boolean clickable) {
        super(host, clickable);
    }
}
