/*
 * Callback that is handed a SettingsHolder and writes its values into it.
 */
package app.core;

/** Fills a settings holder. */
public interface ConfigApplier {
    void apply(SettingsHolder holder);
}
