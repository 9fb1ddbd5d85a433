package app.core;

/**
 * Told when the app gains audio focus or loses it (canDuck: it may keep playing quietly).
 */
public interface AudioFocusListener {
    void onFocusGain();

    void onFocusLoss(boolean canDuck);
}
