/*
 * Holds one mutable flag, streamInfo, which is false until something sets it.
 */
package app.core;

/** Whether the screen is on and unlocked, kept up to date by ScreenStateReceiver. */
final class ScreenStateTracker {
    boolean streamInfo;
}
