package app.core;

/**
 * A live BASSMIDI stream that plays notes as they come (MIDI IN echo, previews).
 */
public class StreamHandle {
    public int handle;

    public void init(int channels) {
        handle = MidiOut.createStream(channels);
    }

    public void sendNote(int channel, int note, int velocity) {
        MidiOut.sendNoteEvent(handle, channel, note, velocity);
    }

    /** Silences every channel. */
    public void close() {
        MidiOut.resetAllChannels(handle);
    }
}
