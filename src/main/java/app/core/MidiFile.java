/*
 * Loads a MIDI file into memory and writes it back out. The constructor checks the 14-byte header,
 * keeps its format and resolution, and then builds one MidiTrack per declared track from the same
 * stream. Callers read or remove tracks and then call save, which rewrites the header from the
 * current state, followed by each track's own bytes.
 */
package app.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A Standard MIDI File: the MThd header (format, resolution in ticks per quarter) and its tracks.
 */
public class MidiFile {
    public static final byte[] HEADER = new byte[]{(byte)77, (byte)84, (byte)104, (byte)100}; //MThd

    public File file;
    private int format;
    private int resolution;
    private ArrayList<MidiTrack> tracks = new ArrayList<>();

    public MidiFile(File file) throws IOException {
        this.file = file;
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            // Holds the 4-byte id, the 4-byte header length, and the 2-byte big-endian format,
            // track count and resolution, in that order.
            byte[] header = new byte[14];
            in.readFully(header);
            if (!ByteTimeUtils.regionMatches(header, HEADER, 0, 4)) {
                throw new IOException("Not a MIDI file: " + file);
            }
            // The declared length includes the six data bytes already read. A header declaring 10
            // skips 4 more bytes, so the stream starts at the first track.
            in.skipBytes(ByteTimeUtils.readIntBE(header, 4, 4) - 6);
            format = ByteTimeUtils.readIntBE(header, 8, 2);
            int count = ByteTimeUtils.readIntBE(header, 10, 2);
            resolution = ByteTimeUtils.readIntBE(header, 12, 2);
            // Tracks are built one after another from the shared stream, so each must consume
            // exactly its own chunk. The track count comes from the header, not from the remaining
            // bytes.
            for (int i = 0; i < count; i++) {
                tracks.add(new MidiTrack(in, i, null, false, 0));
            }
        } finally {
            // Closing in finally releases the file even when the id check or a track read throws.
            in.close();
        }
    }

    public ArrayList<MidiTrack> getTracks() {
        return tracks;
    }

    public int getTimeBase() {
        return resolution;
    }

    /**
     * BPM of the first tempo event, or 120 when the file sets none.
     */
    public float getDefaultRate() {
        for (MidiTrack track : tracks) {
            // The first track whose metaEvents list is non-empty decides, using its first entry;
            // later tracks are not examined.
            if (track.metaEvents.size() > 0) return track.metaEvents.get(0).getBpm();
        }
        return 120;
    }

    public void removeTrack(MidiTrack track) {
        tracks.remove(track);
    }

    public void save(File out) throws IOException {
        OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
        try {
            os.write(HEADER);
            // Always writes a header length of 6, so any extra header bytes skipped on load are
            // not saved. The track count is taken from the list, so it stays correct after
            // removeTrack.
            os.write(ByteTimeUtils.intToBytes(6, 4));
            os.write(ByteTimeUtils.intToBytes(format, 2));
            os.write(ByteTimeUtils.intToBytes(tracks.size(), 2));
            os.write(ByteTimeUtils.intToBytes(resolution, 2));
            for (MidiTrack track : tracks) {
                track.write(os);
            }
        } finally {
            os.close();
        }
    }
}
