/*
 * Represents a MIDI text meta event, type 1, whose raw bytes are stored by DataBox.
 */
package app.core;

public class TextEvent extends DataBox {
    public TextEvent(long tick, long delta, byte[] data) {
        super(tick, delta, 1, data); // text meta event type
    }

    public void setData(byte[] data){
        super.setData(data);
    }
}
