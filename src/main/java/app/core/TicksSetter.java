/*
 * ValueListener that holds a tick position, reports it as both value and argument under type
 * 65541, and forwards change events to a Task.
 */
package app.core;

public class TicksSetter extends ValueListener {

    //<editor-fold des sur="default" desc="fields">
    public int ticks;
    public Task callback;
    //</editor-fold>

    //<editor-fold des sur="default" desc="constructors">
    public TicksSetter(Task callback) {
        this.callback = callback;
    }
    //</editor-fold>

    @Override
    protected void onValueChanged(int eventType, int value, int quant, Object obj) {
        if (callback != null) {
            // The Task's code comes from obj cast to Integer, not from the value parameter.
            callback.code = ((Integer) obj);

            callback.run();
        }
    }

    @Override
    protected Object getValue() {
        return ticks;
    }

    public boolean setPositionTicks(int tick) {
        log("SetNewPosTicks=" + tick);
        ticks = tick;
        // The tick is stored before update runs so getArgument sees the new value; true means
        // update returned nonzero.
        return update() != 0;

    }

    @Override
    protected int getType() {
        return 65541;
    }

    @Override
    protected int getArgument() {
        return ticks;
    }
}
