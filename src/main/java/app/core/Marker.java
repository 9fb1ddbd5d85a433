/*
 * Holds a marker meta event's tick, delta and data bytes under meta type 6.
 */
package app.core;

/**
 * Marker meta event, type 6.
 */
public class Marker extends DataBox {
    public Marker(long tick, long delta, byte[] data) {
        super(tick, delta, 6, data);
    }
}
