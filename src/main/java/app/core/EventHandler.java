/*
 * Single-method callback that receives each ToggleEvent as it happens.
 */
package app.core;

/** Receives toggle events. */
public interface EventHandler {
    void onEvent(ToggleEvent event);
}
