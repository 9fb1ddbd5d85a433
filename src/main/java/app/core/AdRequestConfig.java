/*
 * Wraps one fixed request; cancelled starts false and stays that way until something sets it.
 */
package app.core;

/** An ad request with its load parameters; cancelled stops deferred work on it. */
public final class AdRequestConfig {
    final AdRequest2 request;
    boolean cancelled;

    AdRequestConfig(AdRequest2 request, Object adSize, Object adUnitId, Object versionInfo, Object listener,
            Object signals, Object timing, Object extras) {
        this.request = request;
    }
}
