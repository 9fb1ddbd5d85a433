/*
 * Abstract base for values identified by both a string key and a slot number.
 */
package app.core;

/** A value known by a key and a slot number. */
public abstract class KeyedValue {
    public abstract String getKey();

    public abstract int getSlot();
}
