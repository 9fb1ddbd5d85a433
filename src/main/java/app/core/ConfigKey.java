/*
 * Typed key holding a fixed default; its package-private constructor means only this package can
 * create keys.
 */
package app.core;

/** A flag of the SDK's flag registry; the registry in this copy always answers the default. */
public final class ConfigKey<T> {
    public final T defaultValue;

    ConfigKey(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
