/*
 * Holds one shared Object, created once, for callers to synchronize on.
 */
package app.core;

/** The lock the messages' lazily made empty arrays are created under. */
final class LockHolder {
    static final Object LOCK = new Object();
}
