/*
 * Checks engine behaviour through MapPresetListener and its player. It builds real MIDI and SFZ
 * files in a temporary folder, loads them, and reads tempo, length, loop position and soundfont
 * order back. Static settings and the PresetBank font list persist across tests, so setUp clears
 * them before every test. tearDown stops playback so that a running stream doesn't leak into the
 * next test. The loop test depends on the 120 bpm file tempo to know how far playback would have
 * got.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.un4seen.bass.BASSMIDI;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** The rules the engine's jobs rest on, through the controller, MidiPlayer and MidiOut. */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MapPresetListener engine;

    @Before
    public void setUp() {
        // The static settings are reset to zero so that an earlier test's font choice, chorus or
        // timing values can't change these results.
        AppSettings.fontIndex = 0;
        AppSettings.chorusLevel = 0;
        AppSettings.spinCount = 0;
        AppSettings.backoffMs = 0;
        PresetBank.clearFonts();
        engine = new MapPresetListener(RuntimeEnvironment.getApplication(), "");
    }

    @After
    public void tearDown() {
        // Stops any stream left playing by play(), as in the loop test.
        engine.player.stopPlayback();
    }

    @Test
    public void speedPercentScalesTheFileTempo() throws IOException {
        assertTrue(engine.loadMidi(writeMidi("song.mid", 8), new LoadStatus(""), null, false));
        assertEquals(120, (int) MidiTools.microsToBpm(500000));

        // 50 percent of 120 bpm is 60 bpm. The microseconds per quarter double from 500000 to
        // 1000000.
        engine.setTempo(50);

        assertEquals(1000000, BASSMIDI.BASS_MIDI_StreamGetEvent(engine.player.getStreamHandle(), 0, 62));
        assertEquals(60, engine.player.getTempoBpmInt());
    }

    @Test
    public void ticksConvertToSecondsWithTheFileTempo() throws IOException {
        engine.loadMidi(writeMidi("song.mid", 8), new LoadStatus(""), null, false);

        // 8 beats of 480 ticks gives 3840 ticks. At 120 bpm each beat lasts 0.5 s, so the duration
        // comes to 4.0 s.
        assertEquals(8 * 480, engine.getTrackLength());
        assertEquals(480f, engine.player.streamInfo.ppqn, 0f);
        assertEquals(4.0, engine.player.getDurationSeconds(), 0.01);
    }

    @Test
    public void loopKeepsPlaybackBetweenItsBounds() throws Exception {
        engine.loadMidi(writeMidi("song.mid", 8), new LoadStatus(""), null, false);

        // The end comes first and the start second, as the following assertions show: loopStart 0
        // and loopEnd 480.
        engine.setLoop(480, 0);
        assertEquals(0, engine.player.loopStart);
        assertEquals(480, engine.player.loopEnd);
        engine.play();
        Thread.sleep(1300);

        // without the loop the position would be near 1250 ticks
        assertTrue(engine.player.isChannelActive());
        // The message carries the actual position so that a failure shows how far playback ran
        // past the loop end.
        assertTrue("position " + engine.getPosition(), engine.getPosition() < 480);
    }

    @Test
    public void firstSoundfontHasPriorityAndReplacingKeepsOneLoaded() throws IOException {
        String a = writeSfz("a.sfz"), b = writeSfz("b.sfz");
        // With replace false, each path is added to the loaded fonts, so both stay in load order.
        engine.playPath(a, false);
        engine.playPath(b, false);
        assertEquals(Arrays.asList("a", "b"), engine.presetNames(PresetBank.presets, false));

        // Moving the first font down swaps the two, and the name order is expected to follow.
        PresetBank.moveDown(PresetBank.getSoundFonts().get(0));
        assertEquals(Arrays.asList("b", "a"), engine.presetNames(PresetBank.presets, false));

        // With replace true, every other font is dropped and only a stays selected and current.
        engine.playPath(a, true);
        assertEquals(1, PresetBank.getSelectedFonts().size());
        assertEquals(a, PresetBank.getCurrentFont().path);
    }

    /** Format 1, 480 ticks per quarter, 120 bpm; track 1 plays one quarter note per beat on channel 0. */
    private String writeMidi(String name, int beats) throws IOException {
        ByteArrayOutputStream tempoTrack = new ByteArrayOutputStream();
        tempoTrack.write(new byte[]{0, (byte) 0xFF, 0x51, 3, 0x07, (byte) 0xA1, 0x20});
        // The tempo track's end waits the whole song length, for example 8 beats times 480 ticks,
        // which is 3840.
        tempoTrack.write(vlq(beats * 480));
        tempoTrack.write(new byte[]{(byte) 0xFF, 0x2F, 0});
        ByteArrayOutputStream noteTrack = new ByteArrayOutputStream();
        noteTrack.write(new byte[]{0, (byte) 0xC0, 0});
        for (int i = 0; i < beats; i++) {
            // Each beat is a note-on at delta 0 followed 480 ticks later by its note-off, so notes
            // sit back to back with no gap.
            noteTrack.write(new byte[]{0, (byte) 0x90, 60, 100});
            noteTrack.write(vlq(480));
            noteTrack.write(new byte[]{(byte) 0x80, 60, 0});
        }
        noteTrack.write(new byte[]{0, (byte) 0xFF, 0x2F, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 1, 0, 2, 0x01, (byte) 0xE0});
        for (ByteArrayOutputStream track : new ByteArrayOutputStream[]{tempoTrack, noteTrack}) {
            int n = track.size();
            // The chunk length is written big-endian over four bytes, as the chunk header needs
            // it.
            out.write(new byte[]{'M', 'T', 'r', 'k', (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
            track.writeTo(out);
        }
        return write(name, out.toByteArray());
    }

    private static byte[] vlq(int value) {
        // Values under 128 take one byte. Larger ones take two, with the high bit set on the
        // first: 3840 becomes 0x9E, which is 0x80 | 30, followed by 0x00.
        return value < 128 ? new byte[]{(byte) value} : new byte[]{(byte) (0x80 | (value >> 7)), (byte) (value & 0x7F)};
    }

    private String writeSfz(String name) throws IOException {
        // The sample file is 64 zero bytes, and the SFZ names it relatively, so it must sit in the
        // same folder as the SFZ.
        write("tone.wav", new byte[64]);
        return write(name, "<region> sample=tone.wav\n".getBytes("ISO-8859-1"));
    }

    private String write(String name, byte[] bytes) throws IOException {
        File file = new File(tmp.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        // The absolute path is returned so that the engine can open the file wherever the
        // temporary folder lives.
        return file.getAbsolutePath();
    }
}
