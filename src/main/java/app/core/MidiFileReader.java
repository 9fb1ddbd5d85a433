/*
 * Reads a MIDI file in two passes for callers that stream notes. open parses the whole file once
 * to learn the longest track's length. read then walks the raw chunks again without keeping
 * tracks, handing each track's bytes to MidiTrack.pump in batches until the track completes, its
 * bytes run out or the handler sets done. The event filter and pump state belong to MidiTrack as a
 * class, so they are set before any chunk is pumped.
 */
package app.core;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Streams the notes of a MIDI file to a handler, track after track, each note-on joined with its
 * note-off (MidiTrack.pump).
 */
public class MidiFileReader {
    public boolean verbose;
    private int length;

    /**
     * Reads the file once for its length in ticks; false when it is not a readable MIDI file.
     */
    public boolean open(File f) {
        try {
            // Cleared first, so when the MidiFile constructor throws, getLength gives 0 rather
            // than an earlier file's value.
            length = 0;
            for (MidiTrack track : new MidiFile(f).getTracks()) {
                // The file's length is its longest track: tracks of 480 and 1920 ticks give 1920.
                length = (int) Math.max(length, track.getLength());
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public int getLength() {
        return length;
    }

    /**
     * Only the statuses in enabledStatuses reach the handler; notifyInterval events are pumped at a
     * time, and a handler that sets done stops the read.
     */
    public void read(File f, int[] enabledStatuses, int notifyInterval, NoteEventTask handler) throws IOException {
        // Static calls, so the filter and reset apply to MidiTrack as a whole and must come before
        // the first pump.
        MidiTrack.setEnabledEvents(enabledStatuses);
        MidiTrack.resetAll();
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(f)));
        try {
            byte[] header = new byte[14];
            in.readFully(header);
            // Skips header bytes beyond the six data bytes, as in MidiFile. The magic number is
            // not checked here; open is where an unreadable file is reported.
            in.skipBytes(ByteTimeUtils.readIntBE(header, 4, 4) - 6);
            int count = ByteTimeUtils.readIntBE(header, 10, 2);
            // A handler that sets done ends the read before the next track is started.
            for (int i = 0; i < count && !handler.done; i++) {
                byte[] chunk = new byte[8];
                // Each chunk starts with 4 id bytes and a 4-byte big-endian body length. Only the
                // length is used.
                in.readFully(chunk);
                byte[] data = new byte[ByteTimeUtils.readIntBE(chunk, 4, 4)];
                in.readFully(data);
                // Reading the whole body into memory means pump cannot run past the end of this
                // track into the next chunk.
                InputStream is = new ByteArrayInputStream(data);
                // A fresh flag for each track, which pump may set to end this track's loop.
                BooleanBox complete = new BooleanBox(false);
                // Three exits: pump marks the track complete, the handler is done, or the track's
                // bytes are used up.
                while (!complete.value && !handler.done && is.available() > 0) {
                    MidiTrack.pump(notifyInterval, i, is, handler, complete);
                }
            }
        } finally {
            in.close();
        }
    }
}
