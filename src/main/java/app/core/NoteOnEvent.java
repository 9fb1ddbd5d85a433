/*
 * Builds a channel event of type 9 with the note number in data1, and gives getter and setter
 * access to that field only.
 */
package app.core;

/**
 * Note-on channel event, type 9; a velocity of 0 ends the note.
 */
public class NoteOnEvent extends BaseEvent {
    public NoteOnEvent(long tick, long delta, int channel, int note, int velocity) {
        super(tick, delta, 9, channel, note, velocity);
    }

    public int getNote() {
        return data1;
    }

    public void setNote(int note) {
        data1 = note;
    }
}
