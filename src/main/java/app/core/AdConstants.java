/*
 * Each key is a single static final ConfigKey instance with a String or Boolean default, so every
 * piece of code that reads a flag uses the same key object.
 */
package app.core;

/** The SDK flags the bundled copies read; their server values are not in the commit, so all are off or empty. */
final class AdConstants {
    static final ConfigKey<String> QUERY_ID_PARAM_NAME = new ConfigKey<>("");
    static final ConfigKey<String> KEY = new ConfigKey<>("");
    static final ConfigKey<String> appIdPlaceholder = new ConfigKey<>("");
    static final ConfigKey<Boolean> APP_CONTEXT_FLAG = new ConfigKey<>(false);
    static final ConfigKey<Boolean> SIGNALS_FLAG = new ConfigKey<>(false);
    static final ConfigKey<Boolean> appIdReplaceEnabled = new ConfigKey<>(false);
    static final ConfigKey<Boolean> COOKIES_ENABLED = new ConfigKey<>(false);
    static final ConfigKey<Boolean> verboseLogging = new ConfigKey<>(false);
}
