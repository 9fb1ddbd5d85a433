/*
 * Generic interface for something that yields a value and can be reset.
 */
package app.core;

@ApiMarker
public interface Holder<T> {
    T get();

    void reset();
}
