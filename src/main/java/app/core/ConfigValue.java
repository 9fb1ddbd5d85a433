/*
 * Immutable holder of one string, which can be created only inside this package.
 */
package app.core;

/** A config value fetched by key. */
final class ConfigValue {
    final String value;

    ConfigValue(String value) {
        this.value = value;
    }
}
