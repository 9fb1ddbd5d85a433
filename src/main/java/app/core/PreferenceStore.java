/*
 * Receives counters and exception reports: save and ʹ do nothing, while both exception entry
 * points end in Logger.warn with the location and the error.
 */
package app.core;

/**
 * The SDK's shared store, reached through zzbs.zzbD(): it takes the mediation counters and the
 * caught exceptions the SDK reports. Nothing is stored or sent here; reports are logged.
 */
public class PreferenceStore {
    public void save(String key, ConfigCounters counters) {
    }

    public void ˊ(Throwable error, String where) {
        reportException(error, where);
    }

    public void reportException(Throwable error, String where) {
        Logger.warn(where, error);
    }

    public void ʹ() {
    }
}
