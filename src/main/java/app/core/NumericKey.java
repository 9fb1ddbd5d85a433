/*
 * Base for MIDI meta events: writing always emits the delta time with status, then 0xFF and the
 * event type; subclasses call writeTo(out) first and then write their length and payload.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Meta event: delta time, 0xFF, the type, then the length and data the subclass writes.
 */
public abstract class NumericKey extends KeyInfo {
    protected DeltaTimeReader length;

    protected NumericKey(long tick, long delta, int type, DeltaTimeReader length) {
        super(tick, delta);
        this.eventType = type;
        this.length = length;
    }

    /**
     * writeStatus is ignored because a meta event always carries its 0xFF marker.
     */
    @Override
    public void writeTo(OutputStream out, boolean writeStatus) throws IOException {
        writeTo(out);
    }

    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out, true);
        out.write(0xFF);
        out.write(eventType);
    }
}
