package app.core;

/**
 * Listener with a change callback and an enable switch.
 */
public interface AudioFocusListener {
    void notifyChanged();

    void setEnabled(boolean enabled);
}
