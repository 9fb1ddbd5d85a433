/*
 * Tests the MIDI file layer directly, without Robolectric. It covers variable-length number
 * coding, running-status parsing, sorted insertion and delta upkeep in MidiTrack, and a save and
 * read-back of a whole file. It also covers ClipboardBuffer's export of a tick range. The helpers
 * assemble standard-MIDI-file bytes in memory from the two track tables. The expected ticks follow
 * from those tables: events at 0, 0, 96, 96 and 576. Each event's delta to the one before it is
 * read back through getReaderValue.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MidiFileStackTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // tempo 500000 (120 BPM), track name "Test", end of track
    private static final int[] TEMPO_TRACK = {0, 0xFF, 0x51, 3, 0x07, 0xA1, 0x20, 0, 0xFF, 0x03, 4, 'T', 'e', 's', 't', 0, 0xFF, 0x2F, 0};
    // program 5; note 60 at 0-96, note 62 at 96-576, the later notes in running status
    private static final int[] NOTE_TRACK = {0, 0xC0, 5, 0, 0x90, 60, 100, 0x60, 60, 0, 0, 62, 100, 0x83, 0x60, 62, 0, 0, 0xFF, 0x2F, 0};

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        // The cast keeps the low eight bits, so values such as 0xFF can be written as ints.
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    private static byte[] track(int[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The length is written in the last two of the four size bytes, so the track data must
        // stay under 65536 bytes.
        out.write(bytes('M', 'T', 'r', 'k', 0, 0, data.length >> 8, data.length & 0xFF), 0, 8);
        out.write(bytes(data), 0, data.length);
        return out.toByteArray();
    }

    private File smf(int[]... tracks) throws IOException {
        File f = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The track count goes into one header byte, so fewer than 256 tracks can be passed.
            out.write(bytes('M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 1, 0, tracks.length, 0x01, 0xE0));
            for (int[] t : tracks) out.write(track(t));
        }
        return f;
    }

    private static MidiTrack read(int[] data) throws IOException {
        return new MidiTrack(new ByteArrayInputStream(track(data)), 0, null, false, 0);
    }

    @Test
    public void variableLengthNumbersRoundTrip() throws IOException {
        // Size steps at every seven bits. For example, 0x7F fits in one byte but 0x80 needs two.
        int[] values = {0, 0x7F, 0x80, 0x3FFF, 0x4000, 0x1FFFFF, 0x200000, 0x0FFFFFFF};
        int[] sizes = {1, 1, 2, 2, 3, 3, 4, 4};
        for (int i = 0; i < values.length; i++) {
            byte[] b = new DeltaTimeReader(values[i]).toBytes();
            assertEquals(sizes[i], b.length);
            assertEquals(values[i], new DeltaTimeReader(new ByteArrayInputStream(b)).getValue());
        }
        // Each byte carries seven bits, with the high bit set on all but the last. 0x200000 is a
        // one followed by three zero groups, which gives four bytes.
        assertArrayEquals(bytes(0x81, 0x80, 0x80, 0x00), new DeltaTimeReader(0x200000).toBytes());
        assertArrayEquals(bytes(0xFF, 0xFF, 0xFF, 0x7F), new DeltaTimeReader(0x0FFFFFFF).toBytes());
    }

    @Test
    public void runningStatusReusesTheLastChannelStatus() throws IOException {
        // Five events are expected: the program, note 60 on and off, and note 62 on and off. The
        // end-of-track event is not among them.
        ArrayList<KeyInfo> events = read(NOTE_TRACK).getEvents();
        assertEquals(5, events.size());
        // The note-off is read as a note-on with velocity 0, parsed from running status with no
        // status byte of its own.
        NoteOnEvent off = (NoteOnEvent) events.get(2);
        NoteOnEvent on = (NoteOnEvent) events.get(3);
        assertEquals(60, off.getNote());
        assertEquals(0, off.data2);
        assertEquals(62, on.getNote());
        assertEquals(100, on.data2);
        assertEquals(96, on.getTick());
        assertEquals(576, events.get(4).getTick());
    }

    @Test
    public void sortedInsertionKeepsOrderDeltasAndEndOfTrackLast() throws IOException {
        MidiTrack track = read(NOTE_TRACK);
        ArrayList<KeyInfo> events = track.getEvents();
        NoteOnEvent late = new NoteOnEvent(700, 0, 0, 64, 90);
        // At 700 it goes after the event at 576, with delta 124.
        track.insertSorted(late);
        NoteOnEvent later = new NoteOnEvent(750, 0, 0, 64, 0);
        track.insert(0, later);
        NoteOnEvent middle = new NoteOnEvent(200, 0, 0, 65, 90);
        // 200 lands between 96 and 576 at index 4. Its delta becomes 104, and the next event's
        // delta shrinks to 376.
        track.insertSorted(middle);
        assertSame(late, events.get(events.size() - 2));
        assertSame(later, events.get(events.size() - 1));
        assertEquals(700 - 576, late.getReaderValue());
        // 750 minus 700 gives 50.
        assertEquals(50, later.getReaderValue());
        assertSame(middle, events.get(4));
        assertEquals(200 - 96, middle.getReaderValue());
        assertEquals(576 - 200, events.get(5).getReaderValue());

        // The end-of-track event is expected one tick past the last event at 750, and to stay last
        // even after a later insert.
        track.endTrack();
        track.insertSorted(new NoteOnEvent(800, 0, 0, 66, 90));
        KeyInfo end = events.get(events.size() - 1);
        assertTrue(end instanceof EndOfTrackEvent);
        assertEquals(751, end.getTick());

        // with a quantum (a loop's length) the end rounds up to it, also for a track with events at 0 only
        MidiTrack conductor = new MidiTrack();
        conductor.quantum = 960;
        conductor.append(new TempoEvent());
        conductor.endTrack();
        // The only event is at tick 0, yet the end rounds up to one full quantum of 960.
        assertEquals(960, conductor.getEvents().get(1).getTick());
    }

    @Test
    public void deltasFollowRemovalAndRecomputation() throws IOException {
        MidiTrack track = read(NOTE_TRACK);
        ArrayList<KeyInfo> events = track.getEvents();
        KeyInfo last = events.get(4);
        // Removing the note-on at 96 leaves 576 following the other event at 96, so the delta is
        // 480.
        track.remove(events.get(3));
        assertEquals(480, last.getReaderValue());
        // Now the previous event is at 0, so the delta grows to 576.
        track.remove(events.get(2));
        assertEquals(576, last.getReaderValue());

        // setTick alone leaves deltas stale. recomputeDeltas rebuilds them: 10 for the first
        // event, which moved from 0 to 10, and unchanged gaps after it.
        for (KeyInfo e : events) e.setTick(e.getTick() + 10);
        track.recomputeDeltas();
        assertEquals(10, events.get(0).getReaderValue());
        assertEquals(0, events.get(1).getReaderValue());
        assertEquals(576, last.getReaderValue());
    }

    @Test
    public void savedFileReadsBackWithTracksEventsTempoAndLongSysex() throws IOException {
        MidiFile file = new MidiFile(smf(TEMPO_TRACK, NOTE_TRACK));
        byte[] payload = new byte[200];
        // The payload ends with 0xF7. After the round trip its data is expected to be 201 bytes
        // long.
        payload[199] = (byte) 0xF7;
        file.getTracks().get(1).insertSorted(new SysexEvent(0xF0, 600, 0, payload));
        File out = tmp.newFile("out.mid");
        file.save(out);

        MidiFile back = new MidiFile(out);
        assertEquals(480, back.getTimeBase());
        assertEquals(2, back.getTracks().size());
        assertEquals(120f, back.getDefaultRate(), 0.01f);
        // Event 1 of the tempo track is the track name from TEMPO_TRACK.
        assertEquals("Test", ((DataBox) back.getTracks().get(0).getEvents().get(1)).getText(""));
        ArrayList<KeyInfo> events = back.getTracks().get(1).getEvents();
        long[] ticks = new long[events.size()];
        int[] types = new int[events.size()];
        for (int i = 0; i < ticks.length; i++) {
            ticks[i] = events.get(i).getTick();
            types[i] = events.get(i).eventType;
        }
        // The sysex event inserted at 600 is expected to come back as the last event of the note
        // track.
        assertArrayEquals(new long[]{0, 0, 96, 96, 576, 600}, ticks);
        assertArrayEquals(new int[]{12, 9, 9, 9, 9, 240}, types);
        assertEquals(201, ((SysexEvent) events.get(5)).data.length);
    }

    @Test
    public void exportOfARangeLeavesTrackOutRemapsChannelAndKeepsMarker() throws IOException {
        ClipboardBuffer buffer = new ClipboardBuffer(null);
        assertTrue(buffer.openFile(smf(TEMPO_TRACK, NOTE_TRACK, NOTE_TRACK).getPath()));
        // Track 1 is left out of the three tracks in the file, so two come back.
        buffer.setExcludedTracks(new ArrayList<>(Arrays.asList(1)));
        buffer.trackPrograms = new int[]{-1, 3};
        Arrays.fill(buffer.defaultPrograms, -1);
        buffer.markers.add(new Marker(100, 0, "A".getBytes()));
        // The exported range runs from 96 to 600. Events are expected to shift by 96, so the
        // note-off at 576 lands at 480.
        buffer.setRange(96, 600);
        File out = tmp.newFile("loop.mid");
        assertTrue(buffer.exportMidi(out.getPath()));

        MidiFile back = new MidiFile(out);
        assertEquals(2, back.getTracks().size());
        ArrayList<KeyInfo> meta = back.getTracks().get(0).getEvents();
        KeyInfo marker = meta.get(meta.size() - 1);
        // The marker is expected as the last event of the first track, still at tick 100.
        assertEquals(6, marker.eventType);
        assertEquals(100, marker.getTick());
        ArrayList<KeyInfo> notes = back.getTracks().get(1).getEvents();
        // the program before the range moves to 0; note 60's ending note-on (velocity 0) stays
        assertEquals(4, notes.size());
        assertEquals(12, notes.get(0).eventType);
        assertEquals(62, ((NoteOnEvent) notes.get(2)).getNote());
        assertEquals(480, notes.get(3).getTick());
        // Every exported note-track event is expected to be on channel 3.
        for (KeyInfo e : notes) assertEquals(3, ((BaseEvent) e).getChannel());
    }
}
