/*
 * Single-method callback, called with no arguments once the awaited work ends.
 */
package app.core;

/** Told once something has completed. */
public interface CompletionListener {
    void onComplete();
}
