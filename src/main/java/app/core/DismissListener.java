/*
 * onDismiss receives the host of the dismissed view and whether the user closed it.
 */
package app.core;

/** Told when an ad web view is dismissed. */
public interface DismissListener {
    void onDismiss(WebViewHost host, boolean userInitiated);
}
