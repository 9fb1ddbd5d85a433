/*
 * Holds no options; create returns a fresh instance on every call.
 */
package app.core;

/** The options of a config request. */
final class AdConfig3 {
    static AdConfig3 create() {
        return new AdConfig3();
    }
}
