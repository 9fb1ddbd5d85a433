package app.core;

/** Where a ResourceStore takes its config from. */
public interface ConfigSource {
}
