/*
 * Immutable once built: all three fields are final and are set only by the constructor.
 */
package app.core;

/** The result of an internal ads call: a value, its source and whether it came from cache. */
final class AdsCallResult {
    final Object value;
    final Object source;
    final boolean cached;

    AdsCallResult(Object value, Object source, boolean cached) {
        this.value = value;
        this.source = source;
        this.cached = cached;
    }
}
