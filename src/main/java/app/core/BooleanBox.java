/*
 * Mutable holder for one boolean, so callers can share and change it.
 */
package app.core;

public class BooleanBox {
    public boolean value;

    public BooleanBox(boolean value) {
        this.value = value;
    }
}
