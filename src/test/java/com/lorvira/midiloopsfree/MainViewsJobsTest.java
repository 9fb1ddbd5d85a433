/*
 * Exercises the main screen's custom views against the song TestMidi writes, with the
 * BASS/BASSMIDI stream really playing. The keyboard lights the notes sounding at the play
 * position, the sheet turns into text, the track list and mixer react to taps, and per-song
 * settings return after a reload. NATIVE graphics mode lets views draw into a real bitmap, which
 * the charts need in order to lay out their items before a touch can hit them. stopPlaying halts
 * the shared static presenter so that playback never runs into the next test.
 */
package com.lorvira.midiloopsfree;

import static com.lorvira.midiloopsfree.TestApp.engine;
import static com.lorvira.midiloopsfree.TestApp.stream;
import static com.lorvira.midiloopsfree.TestApp.touch;
import static com.lorvira.midiloopsfree.TestApp.trackVolume;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lorvira.appbase.Model.Drawing.Test.InteractiveGraphView3;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASSMIDI;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.ArrayList;

import app.core.AppSettings;
import app.core.ChartItem;
import app.core.KeyboardView;
import app.core.SheetView;
import app.core.TrackEvent;
import app.core.TrackListView;

/** What the main screen shows of a song the test writes: keyboard, chord/lyrics sheet, track list, mixer, per-song settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainViewsJobsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void stopPlaying()
	{
		// presenter is static and outlives the activity, so stopping it here keeps one test's
		// stream from playing into the next. muteOnFocus is reset because the sheet test sets it.
		MainActivity.presenter.stop();
		AppSettings.muteOnFocus = false;
	}

	/** As the screen draws it; the charts lay out their items when drawn. */
	private static void draw(View view)
	{
		// The bitmap matches the view's laid-out size. A view with zero width or height would make
		// createBitmap throw.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Two fingers on a line through the view's centre, from gap apart to gap * factor apart. */
	private static void pinch(View view, float gap, float factor)
	{
		// All events share one down time, and event times advance 20 ms per step.
		long now = SystemClock.uptimeMillis();
		float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		// Pointer 0 keeps the default id 0, and the second finger gets id 1.
		ids[1].id = 1;
		// The first finger lands alone at the left end of the starting gap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cx - gap / 2, cy, 0));
		for (int step = 0; step <= 5; step++)
		{
			// half grows linearly from gap/2 to gap*factor/2 over steps 0 to 5. With gap 200 and
			// factor 2 it runs 100, 120, ..., 200, so the fingers end 400 px apart.
			float half = gap * (1 + (factor - 1) * step / 5f) / 2;
			MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
			at[0].x = cx - half;
			at[0].y = at[1].y = cy;
			at[1].x = cx + half;
			// Step 0 puts the second finger down, with its pointer index 1 shifted into the action
			// bits. Later steps move both fingers.
			int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		touch(view, MotionEvent.ACTION_UP, cx, cy);
	}

	@Test
	public void keyboardShowsTheSoundingNotesWhilePlayingAndATouchedKeySounds() throws IOException
	{
		MainActivity main = TestApp.startWithSong(tmp.getRoot());
		KeyboardView keyboard = (KeyboardView) main.findViewById(R.id.keyboardView);
		main.playPauseClick(null);
		// The song opens on a C chord, so keys 60, 64 and 67 light together while 71 waits for a
		// later note. By the time 71 lights, 60 has been released.
		TestApp.waitUntil(() -> keyboard.grid.isVelocitySet(60));
		assertTrue(keyboard.grid.isVelocitySet(64) && keyboard.grid.isVelocitySet(67));
		assertFalse(keyboard.grid.isVelocitySet(71));
		TestApp.waitUntil(() -> keyboard.grid.isVelocitySet(71));
		assertFalse(keyboard.grid.isVelocitySet(60));
		main.playPauseClick(null);
		TestApp.idle(100);

		final ArrayList<Integer> heard = new ArrayList<>();
		// The sync records each note event's data masked to 16 bits, which holds the key in the
		// low byte and the velocity in the next.
		BASS.BASS_ChannelSetSync(stream(), 0x10004, BASSMIDI.MIDI_EVENT_NOTE, (handle, channel, data, user) -> heard.add(data & 0xffff), null);
		// A point 5 px right of key 72's left edge and 5 px above the keyboard's bottom edge.
		float x = keyboard.grid.noteToPixel(72) + 5, y = keyboard.getHeight() - 5;
		draw(keyboard);
		touch(keyboard, MotionEvent.ACTION_DOWN, x, y);
		touch(keyboard, MotionEvent.ACTION_UP, x, y);

		// A touch plays key 72 at velocity 100, giving 72 | 100 << 8 = 25672. The release sends 72
		// with velocity 0.
		assertEquals("[" + (72 | 100 << 8) + ", 72]", heard.toString());
	}

	@Test
	public void sheetShowsTheLyricsByBarsAndTheChordNames() throws IOException
	{
		// Set before startWithSong. stopPlaying puts it back to false for later tests.
		AppSettings.muteOnFocus = true;
		MainActivity main = TestApp.startWithSong(tmp.getRoot());
		SheetView sheet = (SheetView) main.findViewById(R.id.sheetView);
		draw(sheet);

		assertEquals("lo world sing \nC  \tG  \t\n\n", sheet.tab.toText());
		main.playPauseClick(null);
		// The sheet's currentTick follows the playing stream, and reaching 960 shows that it
		// advances.
		TestApp.waitUntil(() -> sheet.tab.currentTick >= 960);
	}

	@Test
	public void trackListListsTheTracksAndATapOpensTheMixerThere() throws IOException
	{
		MainActivity main = TestApp.startWithSong(tmp.getRoot());
		InteractiveGraphView3 view = (InteractiveGraphView3) main.findViewById(R.id.trackListView);
		TrackListView list = (TrackListView) view.chart;

		// One list item per track name the engine reports, in the same order: the melody first,
		// then the bass.
		assertEquals(engine().getTrackNames().size(), list.getItems().size());
		assertEquals(0, list.indexOf(engine().getTrackNames().get(0)));
		assertTrue(engine().getTrackNames().get(1).startsWith("Bass"));
		ChartItem bass = (ChartItem) list.getItems().get(1);
		draw(view);
		// A tap 10 px inside the bass item's top-left corner. draw has already given the item its
		// bounds, and the 400 ms idle lets the mixer appear.
		touch(view, MotionEvent.ACTION_DOWN, bass.getLeft() + 10, bass.getTop() + 10);
		touch(view, MotionEvent.ACTION_UP, bass.getLeft() + 10, bass.getTop() + 10);
		TestApp.idle(400);

		ListView mixer = (ListView) main.findViewById(R.id.lvTracks);
		assertEquals(View.VISIBLE, mixer.getVisibility());
	}

	@Test
	public void mixerSolosATrackAndChangesAnInstrument() throws Exception
	{
		MainActivity main = TestApp.startWithSong(tmp.getRoot());
		engine().playPath(TestMidi.sf2(tmp.newFile("font.sf2")).getPath(), true);
		main.findViewById(R.id.btnMixer).performClick();
		ListView list = (ListView) main.findViewById(R.id.lvTracks);
		View melody = list.getAdapter().getView(0, null, list);
		View bass = list.getAdapter().getView(1, null, list);
		// rangeCount of each presenter item is the track number that trackVolume is queried with
		// for that row.
		int melodyTrack = engine().getItems().get(0).rangeCount, bassTrack = engine().getItems().get(1).rangeCount;

		// Solo on the melody keeps its volume at 1 and drops the bass to 0. A second click
		// restores the bass to 1.
		melody.findViewById(R.id.toggleSoloTrack).performClick();
		assertEquals(1f, trackVolume(melodyTrack), 0f);
		assertEquals(0f, trackVolume(bassTrack), 0f);
		melody.findViewById(R.id.toggleSoloTrack).performClick();
		assertEquals(1f, trackVolume(bassTrack), 0f);

		bass.findViewById(R.id.btnSelectProgram).performClick();
		// Dialog item 2 sets program 48 on channel 1, where the bass plays, and the track list
		// renames the item to "Bass - Strings".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(48, BASSMIDI.BASS_MIDI_StreamGetEvent(stream(), 1, BASSMIDI.MIDI_EVENT_PROGRAM));
		assertEquals(1, ((TrackListView) ((InteractiveGraphView3) main.findViewById(R.id.trackListView)).chart).indexOf("Bass - Strings"));

		// The second file has an empty first track and a track named Drums, whose one note uses
		// status 0x99: note-on on the tenth MIDI channel, the General MIDI percussion channel.
		main.loadFile(TestMidi.write(tmp.newFile("drums.mid"), new TestMidi.Track(), new TestMidi.Track().text(0, 0x03, "Drums").at(0, 0x99, 36, 100).at(240, 0x89, 36, 0)).getAbsolutePath());
		// Two toggles leave the mixer open again, now over the new file's tracks.
		main.mixerClick(null);
		main.mixerClick(null);
		list.getAdapter().getView(0, null, list).findViewById(R.id.btnSelectProgram).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Only the Drums track is listed, at index 0, and item 1 of its dialog names it "Drums -
		// Standard Kit".
		assertEquals(0, ((TrackListView) ((InteractiveGraphView3) main.findViewById(R.id.trackListView)).chart).indexOf("Drums - Standard Kit"));
	}

	@Test
	public void songSettingsSurviveReopeningTheFile() throws IOException
	{
		MainActivity main = TestApp.startWithSong(tmp.getRoot());
		// Kept so the same file can be reloaded below.
		String path = engine().currentPath;
		// Settings that must persist: transpose +1, tempo 90%, and the bass track muted through
		// its mixer row.
		main.transposeUpClick(null);
		main.tempoDownClick(null);
		main.mixerClick(null);
		ListView list = (ListView) main.findViewById(R.id.lvTracks);
		list.getAdapter().getView(1, null, list).findViewById(R.id.toggleMuteTrack).performClick();
		int bassTrack = engine().getItems().get(1).rangeCount;

		// Reloading the same path must bring these values back rather than reset them.
		main.loadFile(path);
		TestApp.idle(50);

		assertEquals(1, engine().transpose);
		assertEquals("1", main.findTextView(R.id.txtTranspose).getText().toString());
		assertEquals(90, engine().project.tempo);
		// The stream's tempo value is 250000 scaled by 100/90, which gives 277777.
		assertEquals(250000 * 100 / 90, BASSMIDI.BASS_MIDI_StreamGetEvent(stream(), 0, 62));
		// The bass item's held flag is set again, and its track volume is back at 0.
		assertTrue(engine().getItems().get(1).held);
		assertEquals(0f, trackVolume(bassTrack), 0f);
	}

	@Test
	public void chartViewsZoomAndScroll() throws IOException
	{
		MainActivity main = TestApp.startWithSong(tmp.getRoot());
		SheetView sheet = (SheetView) main.findViewById(R.id.sheetView);
		// Pinching from 200 to 400 px apart doubles the finger gap, and the zoom must pass 1.5 to
		// count.
		pinch(sheet, 200, 2);
		assertTrue("zoom " + sheet.tab.zoom, sheet.tab.zoom > 1.5f);

		// Twelve tracks, each with one note on its own channel i, give the track list enough rows
		// to scroll.
		TestMidi.Track[] many = new TestMidi.Track[12];
		for (int i = 0; i < many.length; i++)
		{ many[i] = new TestMidi.Track().text(0, 0x03, "Track " + i).at(240, 0x90 | i, 60, 100).at(480, 0x80 | i, 60, 0); }
		main.loadFile(TestMidi.write(tmp.newFile("many.mid"), many).getAbsolutePath());
		InteractiveGraphView3 tracks = (InteractiveGraphView3) main.findViewById(R.id.trackListView);
		draw(tracks);
		float top = tracks.getCurrentViewport().top;
		// Dragging up by 40 px in two moves scrolls the list, which raises the viewport's top.
		touch(tracks, MotionEvent.ACTION_DOWN, 50, 100);
		touch(tracks, MotionEvent.ACTION_MOVE, 50, 80);
		touch(tracks, MotionEvent.ACTION_MOVE, 50, 60);
		touch(tracks, MotionEvent.ACTION_UP, 50, 60);

		assertTrue(tracks.getCurrentViewport().top > top);
	}

	@Test
	public void aTouchedMarkMovesThePlayPositionThere() throws IOException
	{
		MainActivity main = TestApp.startWithSong(tmp.getRoot());
		TrackEvent mark = new TrackEvent();
		// The mark sits at 3 * PPQN = 720 ticks.
		mark.tick = 3 * TestMidi.PPQN;
		engine().project.addMark(mark);
		// Reloading the file makes the marks grid show the new mark.
		main.loadFile(engine().currentPath);
		GridView marks = (GridView) main.findViewById(R.id.gvMarks);
		assertEquals(View.VISIBLE, marks.getVisibility());
		View button = marks.getAdapter().getView(0, null, marks).findViewById(R.id.markItemButt);
		// An ACTION_DOWN alone moves the play position, and no ACTION_UP is sent.
		touch(button, MotionEvent.ACTION_DOWN, 1, 1);
		assertEquals(3 * TestMidi.PPQN, engine().getPosition());
	}
}
