package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lorvira.appbase.Model.Drawing.Test.InteractiveGraphView3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewsTest {

    static void draw(android.view.View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static void touch(android.view.View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static KeyboardView keyboard() {
        KeyboardView view = new KeyboardView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 1000, 200);
        draw(view);
        return view;
    }

    @Test
    public void keyboardLightsTheSoundingNotes() {
        KeyboardView view = keyboard();
        ArrayList<MidiEvent> notes = new ArrayList<>();
        notes.add(ChordsLyricsTest.note(0, 480, 60));
        notes.add(ChordsLyricsTest.note(480, 480, 62));

        view.showNotesAt(notes, 100);

        assertTrue(view.grid.isVelocitySet(60));
        assertFalse(view.grid.isVelocitySet(62));
    }

    @Test
    public void touchedKeyIsPlayedAndReleased() {
        KeyboardView view = keyboard();
        view.setPlayMode(true);
        final int[] played = { -1 };
        view.grid.pressTask = new Task() {
            @Override
            public void run() {
                played[0] = code;
            }
        };
        view.grid.releaseTask = new FlaggedBase();
        float x = view.grid.noteToPixel(60) + 5;

        touch(view, MotionEvent.ACTION_DOWN, x, 190);
        touch(view, MotionEvent.ACTION_UP, x, 190);

        assertEquals(60, played[0]);
        assertEquals(60, view.grid.releaseTask.code);
        assertFalse(view.grid.releaseTask.enabled);
    }

    @Test
    public void dragScrollsTheKeyboard() {
        KeyboardView view = keyboard();
        float left = view.grid.viewport.left;

        touch(view, MotionEvent.ACTION_DOWN, 500, 100);
        touch(view, MotionEvent.ACTION_MOVE, 400, 100);
        touch(view, MotionEvent.ACTION_MOVE, 300, 100);
        touch(view, MotionEvent.ACTION_UP, 300, 100);

        assertTrue(view.grid.viewport.left > left);
    }

    @Test
    public void sheetShowsTheLyricsByBarsWithTheChordNames() throws Exception {
        new ChordsLyricsTest().loadShippedChordTypes();
        SheetView view = new SheetView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 1000, 600);
        LyricsDocument lyrics = new LyricsDocument();
        String[] words = { "Hel", "lo ", "world ", "sing " };
        for (int i = 0; i < words.length; i++)
            lyrics.events.add(new TextEvent(1 + i * 480, 0, words[i].getBytes()));
        lyrics.parse("", 240, 1920);
        ArrayList<MidiEvent> notes = new ArrayList<>();
        int[][] chords = { { 60, 64, 67 }, { 67, 71, 74 } };
        for (int bar = 0; bar < 2; bar++)
            for (int key : chords[bar]) notes.add(ChordsLyricsTest.note(bar * 960, 950, key));
        ArrayList<InstrumentInfo> bars = SheetView.bars(new ArrayList<InstrumentInfo>(), 240, 1920);

        view.setSong(lyrics, bars, 240, SheetView.findChords(notes, bars, 240, new ArrayList<KeySignature>()));
        view.setCursorTick(500);
        draw(view);

        assertEquals("Hello world sing \nC  \tG  \t\n\n", view.tab.toText());
    }

    @Test
    public void trackListShowsTheTracksAndReportsTheTappedOne() {
        InteractiveGraphView3 view = new InteractiveGraphView3(RuntimeEnvironment.getApplication());
        TrackListView list = new TrackListView();
        list.horizontal = false;
        view.setObjectDrawer(list);
        list.setItems(Arrays.asList("Melody", "Bass"));
        view.layout(0, 0, 1000, 400);
        draw(view);
        final String[] tapped = { null };
        list.leftPanel = new LabelDrawer() {
            @Override
            public void run() {
                tapped[0] = track.getLabel();
            }
        };
        ChartItem bass = (ChartItem) list.getItems().get(1);

        touch(view, MotionEvent.ACTION_DOWN, bass.getLeft() + 10, bass.getTop() + 10);
        touch(view, MotionEvent.ACTION_UP, bass.getLeft() + 10, bass.getTop() + 10);

        assertEquals(1, list.indexOf("Bass"));
        assertEquals("Bass", tapped[0]);
    }
}
