/*
 * A DataBox built with event type 3; setBytes swaps its payload via setData.
 */
package app.core;

/**
 * Meta event of type 3, the track name, which the MIDI export replaces per track.
 */
public class LyricEvent extends DataBox {
    public LyricEvent(long tick, long delta, byte[] data) {
        super(tick, delta, 3, data);
    }

    public void setBytes(byte[] data) {
        setData(data);
    }
}
