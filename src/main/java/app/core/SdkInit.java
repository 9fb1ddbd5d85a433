/*
 * init has an empty body, so calling it any number of times has no effect.
 */
package app.core;

/** Initialises the signal generator before its first use; there is nothing to set up in this copy. */
final class SdkInit {
    static void init() {
    }
}
