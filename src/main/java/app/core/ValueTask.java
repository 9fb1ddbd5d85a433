/*
 * Integer value model whose range runs from 0 up to the current value. setValue stores the value
 * and calls notifyValueChanged. onValueChanged casts its object argument to Integer, stores it in
 * the callback's code and runs the callback when one is set.
 */
package app.core;

public class ValueTask extends ValueModel {
    public int mValue;
    public Task mCallback;

    public ValueTask(Task callback) {
        mCallback = callback;
    }

    @Override
    protected void onValueChanged(int a, int b, int c, Object objectInput) {
        if (mCallback != null) {
            mCallback.code = (Integer) objectInput;
            mCallback.run();
        }
    }

    @Override
    protected Object getValue() {
      return  mValue;
    }

    public void setValue(int value) {
        mValue = value;
        notifyValueChanged();
    }

    @Override
    protected int getMinimum() {
        return 0;
    }

    @Override
    protected int getMaximum() {
        return mValue;
    }
}
