/*
 * Mutable holder for one float, so callers can share and change it.
 */
package app.core;

public class FloatBox {
    public float value;

    public FloatBox(float value) {
        this.value = value;
    }
}
