/*
 * Carries one event's split fields for a Runnable: callers assign the public fields and then run
 * it.
 */
package app.core;

/**
 * Told of one MIDI event of the playing stream: value is the event's parameter with its low and
 * high bytes, channelLow/channelHigh the bytes of the channel word.
 */
public class NoteEventListener implements Runnable {
    public int value;
    public int valueLow;
    public int valueHigh;
    public int channelLow;
    public int channelHigh;

    /**
     * Does nothing here, so running this class itself has no effect.
     */
    @Override
    public void run() {
    }
}
