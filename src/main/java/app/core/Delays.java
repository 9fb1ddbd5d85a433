/*
 * showDelay is a static shared by all users and is 0 until assigned.
 */
package app.core;

/** Delays of the JS show step, in milliseconds. */
final class Delays {
    static long showDelay;
}
