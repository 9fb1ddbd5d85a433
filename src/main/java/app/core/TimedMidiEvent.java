/*
 * A BaseEvent created with type code 12 that exposes data1 as its value and channel through a
 * get/set pair, and adds a muted flag; the two constructors differ only in whether a length is
 * passed.
 */
package app.core;

public class TimedMidiEvent extends BaseEvent {

    public boolean muted;

    public TimedMidiEvent(long tick, int velocity, int data1) {
        super(tick, 12, velocity, data1, 0);
    }

    public TimedMidiEvent(long tick, long length, int velocity, int data1) {
        super(tick, length, 12, velocity, data1, 0);
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int value) {
        channel = value;
    }

    public int getValue() {
        return data1;
    }

    public void setValue(int value) {
        data1 = value;
    }
}
