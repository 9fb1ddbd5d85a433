/*
 * notifyValueChanged reads the minimum, maximum and value from the subclass and passes them to
 * onValueChanged, with 0 as the third argument.
 */
package app.core;

/**
 * A value within a range; notifyValueChanged() hands the range and the value to onValueChanged.
 */
public abstract class ValueModel {

    protected abstract void onValueChanged(int minimum, int maximum, int unused, Object value);

    protected abstract Object getValue();

    protected abstract int getMinimum();

    protected abstract int getMaximum();

    protected void notifyValueChanged() {
        onValueChanged(getMinimum(), getMaximum(), 0, getValue());
    }
}
