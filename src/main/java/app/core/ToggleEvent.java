package app.core;

/** Tells whether something was switched on or off. */
public final class ToggleEvent {
    public boolean value;
}
