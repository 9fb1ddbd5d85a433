/*
 * ValueListener with fixed type 65540 and argument 64 that, on each change event, copies quant
 * into the FileActionCallback's value and runs it; with a null target events are ignored.
 */
package app.core;

public class ValueCallbackHandler extends ValueListener {
    private FileActionCallback target;

    public ValueCallbackHandler(FileActionCallback target) {
        this.target = target;
    }

    @Override
    protected void onValueChanged(int eventType, int value, int quant, Object obj) {
        if (target != null) {
            target.value = quant;
            target.run();
        }
    }


    @Override
    protected int getType() {
        return 65540;
    }


    @Override
    protected int getArgument() {
        return 64;
    }
}
