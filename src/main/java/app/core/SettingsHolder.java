package app.core;

/** Holds the settings a ConfigApplier gives. */
public final class SettingsHolder {
    public Object value;
}
