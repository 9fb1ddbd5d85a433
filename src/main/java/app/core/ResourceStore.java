/*
 * Keeps the ConfigSource it was built with, in a package-visible field.
 */
package app.core;

/** The resources of an adapter session, read from its config source. */
public final class ResourceStore {
    final ConfigSource config;

    ResourceStore(ConfigSource config) {
        this.config = config;
    }
}
