/*
 * Has a single method, so a lambda or an anonymous class can supply end.
 */
package app.core;

/** An ad session that can be ended. */
public interface AdSession {
    void end();
}
