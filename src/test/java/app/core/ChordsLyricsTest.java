/*
 * Exercises the music-theory side. It detects and names chords from note lists against the shared
 * ChordLibrary singleton, splits timed lyric text events into lines, round-trips a SongProject
 * through its text lines, and lists a key's altered notes. The chord tests depend on the library's
 * static chordTypes, so each test starts by reloading the shipped types. A test that swaps them
 * must put them back.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChordsLyricsTest {

    /**
     * Velocity is fixed at 100. Only tick, duration and pitch vary between the test notes.
     */
    static MidiEvent note(int tick, int duration, int key) {
        MidiEvent e = new MidiEvent();
        e.tick = tick;
        e.duration = duration;
        e.note = (byte) key;
        e.velocity = 100;
        return e;
    }

    /** The shipped chord types in the shared library, whatever earlier tests left there. */
    @Before
    public void loadShippedChordTypes() throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open("chordtypes.txt")))) {
            ChordLibrary.getInstance().loadChordTypes(new ArrayList<>(reader.lines().collect(java.util.stream.Collectors.toList())));
        }
    }

    static String name(Item chord) {
        return chord.describeShort().replace(" ", "");
    }

    @Test
    public void chordsOfTheNotesAreFoundAndNamedByBar() {
        ArrayList<MidiEvent> notes = new ArrayList<>();
        // Bar 0 holds the first chord at tick 0 and bar 1 the second at tick 960. Each note lasts
        // 950 ticks, so it ends before the next bar begins.
        int[][] chords = { { 48, 60, 64, 67 }, { 43, 67, 71, 74 } };
        for (int bar = 0; bar < 2; bar++)
            for (int key : chords[bar]) notes.add(note(bar * 960, 950, key));
        ArrayList<InstrumentInfo> bars = SheetView.bars(new ArrayList<InstrumentInfo>(), 240, 1920);

        // The first and last found chords are checked by start tick and by name, with spaces
        // removed by name().
        ArrayList<MarkerList> found = SheetView.findChords(notes, bars, 240, new ArrayList<KeySignature>());

        assertEquals(0, found.get(0).startTick);
        assertEquals("C", name(found.get(0).match));
        assertEquals(960, found.get(found.size() - 1).startTick);
        assertEquals("G", name(found.get(found.size() - 1).match));
    }

    @Test
    public void chordTypesLoadedWithoutMinorSeventhStillNameIt() {
        ChordLibrary library = ChordLibrary.getInstance();
        // The static list is kept so the finally block can restore it. resetAll then runs so that
        // later tests see the shipped types again.
        ArrayList<ChordTypeStore> saved = ChordLibrary.chordTypes;
        try {
            library.loadChordTypes(new ArrayList<>(Arrays.asList("1,3,5|maj", "1,b3,5|m")));
            // Only two triad types are loaded, yet these four pitches are expected to be named
            // Cm7.
            assertEquals("Cm7", name(library.detectChords(Arrays.asList(60, 63, 67, 70)).get(0)));
        } finally {
            ChordLibrary.chordTypes = saved;
            library.resetAll();
        }
    }

    @Test
    public void lyricsBreakIntoLinesAtSlashesAndPauses() {
        LyricsDocument doc = new LyricsDocument();
        // A leading backslash or slash marks a line start and is expected to be stripped from the
        // text. The last word at tick 5000 comes 4160 ticks after the one at 840, and that pause
        // opens a third line.
        String[] words = { "\\Hel", "lo ", "world", "/Sing ", "a ", "song" };
        int[] ticks = { 240, 360, 480, 720, 840, 5000 };
        for (int i = 0; i < words.length; i++)
            doc.events.add(new TextEvent(ticks[i], 0, words[i].getBytes()));

        doc.parse("", 480, 6000);

        assertEquals(3, doc.getLineCount());
        assertEquals("Hello world", doc.lines.get(0).getText());
        // Tick 800 falls in the second line, which runs from 720, so the whole line text is
        // expected with its trailing newline.
        assertEquals("Sing a \n", doc.getTextAt(800));
        assertEquals("song", doc.lines.get(2).getText());
    }

    @Test
    public void songSettingsSurviveSavingAndLoading() {
        // Each field set here has to be written by toLines and read by fromLines. Comparing the
        // two line lists catches any setting that is dropped on either side.
        SongProject project = new SongProject();
        project.name = "/sdcard/song.mid";
        project.transpose = -2;
        project.tempo = 90;
        project.setTrackVolume(1, 80, 4);
        project.setPan(0, 30);
        project.keySignatures.add(new KeySignature(-3, true, 480));
        Span loop = new Span(0, 960);
        loop.label = "Intro";
        project.loops.add(loop);
        TrackEvent mark = new TrackEvent();
        mark.label = "Chorus";
        mark.tick = 1920;
        project.addMark(mark);

        SongProject loaded = SongProject.fromLines(project.toLines());

        assertEquals(project.toLines(), loaded.toLines());
        assertEquals(-3, loaded.keySignatures.get(0).accidentals);
        assertTrue(loaded.keySignatures.get(0).isMinor);
    }

    @Test
    public void keyWithFlatsListsItsFlattenedNotes() {
        // Three flats in a major key. The flattened notes are expected in this order, and the
        // first scale entry is expected to display as E with the flat symbol.
        KeyScale scale = new KeyScale(new KeySignature(-3, false));

        assertEquals(Arrays.asList(11, 4, 9), scale.notes);
        assertEquals("E" + MusicSymbols.flatSymbol, scale.getScale().get(0).displayName());
    }
}
