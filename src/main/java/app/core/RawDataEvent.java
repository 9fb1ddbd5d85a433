/*
 * A DataBox event that carries raw bytes, created with type code 2 together with its delta time
 * and tick.
 */
package app.core;

public class RawDataEvent extends DataBox {

    public RawDataEvent(long deltaTime, long tick, byte[] data) {
        super(deltaTime, tick, 2, data);
    }
}
