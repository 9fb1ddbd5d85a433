package app.core;

/**
 * Told when a status changes.
 */
public interface StatusListener {
    void onStatus();
}
