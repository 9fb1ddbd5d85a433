/*
 * copy returns a Copyable, so callers cast the result back to their own type.
 */
package app.core;

/**
 * An object that can make a copy of itself.
 */
public interface Copyable {
    Copyable copy();
}
