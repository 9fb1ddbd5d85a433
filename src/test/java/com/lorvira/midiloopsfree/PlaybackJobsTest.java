/*
 * Drives MainActivity's playback controls under Robolectric against a BASSMIDI stream, using songs
 * and soundfonts that TestMidi writes into a temporary folder. Each test starts the app through
 * TestApp, then clicks views or calls the click handlers directly. Playback runs in real time, so
 * the tests wait with TestApp.waitUntil or idle before reading the engine's position, flags and
 * stream events. AppSettings and the activity's statics persist between tests, so playback
 * settings are reset before and after each one and the presenter is stopped afterwards.
 */
package com.lorvira.midiloopsfree;

import static com.lorvira.midiloopsfree.TestApp.engine;
import static com.lorvira.midiloopsfree.TestApp.stream;
import static com.lorvira.midiloopsfree.TestApp.trackVolume;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.lorvira.appbase.Model.Drawing.Test.InteractiveGraphView3;
import com.un4seen.bass.BASSMIDI;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.core.AppSettings;
import app.core.PresetBank;
import app.core.ScanSettings;
import app.core.Section;
import app.core.SoundfontActivity;
import app.core.TrackListView;

/** The playback jobs, from MainActivity, with a song the test writes. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Stops playback first so the stream is no longer advancing when the settings are cleared.
	 */
	@After
	public void stopPlaying()
	{
		MainActivity.presenter.stop();
		resetPlaybackSettings();
	}

	@Before
	public void resetPlaybackSettings()
	{
		AppSettings.chorusLevel = 0;
		AppSettings.fontIndex = 0;
		AppSettings.playingCount = 0;
		AppSettings.spinCount = 0;
		AppSettings.backoffMs = 0;
		OpenMidiActivity.openWithPath = null;
	}

	private static String text(MainActivity main, int id)
	{
		return main.findTextView(id).getText().toString();
	}

	@Test
	public void openWithLoadsTheFileColdAndPendingTaskOpensARecentFile() throws IOException
	{
		// Clearing both statics makes OpenMidiActivity see no running main screen, so it has to
		// start one instead of handing the file over.
		MainActivity.presenter = null;
		MainActivity.instance = null;
		File song = TestMidi.song(tmp.newFolder());
		OpenMidiActivity opener = Robolectric.buildActivity(OpenMidiActivity.class,
			new Intent(Intent.ACTION_VIEW, Uri.fromFile(song))).setup().get();
		// OpenMidiActivity only forwards the file. The test starts MainActivity itself with the
		// intent it captured, which is the cold path.
		Intent started = shadowOf(opener).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		MainActivity main = TestApp.startMain(started).get();
		TestApp.waitUntil(() -> engine().isLoaded);
		TestApp.idle(50);
		assertEquals("song.mid", text(main, R.id.txtFileTitle));

		// The task runs with a path that is already loaded. The engine still reports that path and
		// the title stays the file name.
		MainActivity.pendingTask.selectedPath = song.getAbsolutePath();
		MainActivity.pendingTask.selectedName = song.getName();
		MainActivity.pendingTask.run();
		TestApp.idle(50);
		assertEquals(song.getAbsolutePath(), engine().currentPath);
		assertEquals("song.mid", text(main, R.id.txtFileTitle));
	}

	@Test
	public void playPauseResumeAndStop() throws IOException
	{
		MainActivity main = TestApp.startWithSong(tmp.getRoot());
		main.findViewById(R.id.btnPlayPause).performClick();
		TestApp.waitUntil(() -> engine().getPosition() > 100);
		assertEquals("Pause", text(main, R.id.btnPlayPause));

		main.findViewById(R.id.btnPlayPause).performClick();
		TestApp.idle(50);
		int paused = engine().getPosition();
		TestApp.idle(200);
		assertEquals(paused, engine().getPosition());
		assertEquals("Play", text(main, R.id.btnPlayPause));

		main.findViewById(R.id.btnPlayPause).performClick();
		TestApp.waitUntil(() -> engine().getPosition() > paused + 100);

		main.findViewById(R.id.btnStop).performClick();
		TestApp.idle(50);
		assertFalse(engine().player.isChannelActive());
		assertEquals(0, engine().getPosition());
		assertEquals("Play", text(main, R.id.btnPlayPause));
	}

	@Test
	public void seekBarMovesThePlayPosition() throws IOException
	{
		MainActivity main = TestApp.startWithSong(tmp.getRoot());
		SeekBar bar = (SeekBar) main.findViewById(R.id.seekPosition);
		assertEquals(engine().getTrackLength(), bar.getMax());

		bar.setProgress(4 * TestMidi.PPQN);
		// The listener is called directly with fromUser true, which takes the path a user drag
		// would. setProgress alone is not relied on to reach the engine.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 4 * TestMidi.PPQN, true);

		assertEquals(4 * TestMidi.PPQN, engine().getPosition());
		// four beats at 240 bpm
		assertEquals(1.0, engine().player.getPositionSeconds(), 0.01);
	}

	@Test
	public void slowerHalvesThePlaybackRate() throws IOException
	{
		MainActivity main = TestApp.startWithSong(tmp.getRoot());
		// Five tempo-down clicks bring the shown tempo to 50%.
		for (int i = 0; i < 5; i++)
		{ main.tempoDownClick(null); }
		TestApp.idle(20);
		assertEquals("50%", text(main, R.id.txtTempo));

		main.playPauseClick(null);
		long start = System.nanoTime();
		// Rate is measured as ticks over wall-clock seconds from the start time taken above. 600
		// ms at 480 ticks a second is about 288 ticks, and the bounds 380 and 600 leave room for
		// timing jitter.
		TestApp.idle(600);
		int ticks = engine().getPosition();
		double seconds = (System.nanoTime() - start) / 1e9;
		// 240 bpm at 240 ppqn is 960 ticks a second; at 50% it is 480
		assertTrue("rate " + ticks / seconds, ticks / seconds > 380 && ticks / seconds < 600);

		main.tempoUpClick(null);
		// One click up moves off 50%. The tempo event read from channel 0 must equal 250000 * 100
		// / 60, which is 416666 after integer division.
		assertEquals(250000 * 100 / 60, BASSMIDI.BASS_MIDI_StreamGetEvent(stream(), 0, 62));
	}

	@Test
	public void keyButtonsTransposeEveryChannel() throws IOException
	{
		MainActivity main = TestApp.startWithSong(tmp.getRoot());
		// Three ups and one down leave a net transpose of 2.
		main.transposeUpClick(null);
		main.transposeUpClick(null);
		main.transposeDownClick(null);
		main.transposeUpClick(null);
		TestApp.idle(20);

		assertEquals("2", text(main, R.id.txtTranspose));
		// All 16 channels report the same value, so the shift reaches channels the song does not
		// use.
		for (int ch = 0; ch < 16; ch++)
		{ assertEquals(102, BASSMIDI.BASS_MIDI_StreamGetEvent(stream(), ch, 65537)); }
		assertEquals(2, engine().project.transpose);
	}

	@Test
	public void mixerMutesUnmutesAndSetsATrackVolume() throws IOException
	{
		MainActivity main = TestApp.startWithSong(tmp.getRoot());
		main.findViewById(R.id.btnMixer).performClick();
		ListView list = (ListView) main.findViewById(R.id.lvTracks);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		View melody = list.getAdapter().getView(0, null, list);
		View bass = list.getAdapter().getView(1, null, list);
		// Each row drives the track index stored in its item's rangeCount, so the volume checks
		// read those tracks rather than rows 0 and 1.
		int melodyTrack = engine().getItems().get(0).rangeCount, bassTrack = engine().getItems().get(1).rangeCount;

		// Muting the melody sets its track volume to 0 and leaves the bass at 1. A second click
		// restores 1.
		melody.findViewById(R.id.toggleMuteTrack).performClick();
		assertEquals(0f, trackVolume(melodyTrack), 0f);
		assertEquals(1f, trackVolume(bassTrack), 0f);
		melody.findViewById(R.id.toggleMuteTrack).performClick();
		assertEquals(1f, trackVolume(melodyTrack), 0f);

		SeekBar volume = (SeekBar) bass.findViewById(R.id.sliderTrackVol);
		// Slider progress 50 gives volume 0.5, so progress maps to volume over a 0 to 100 range.
		shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 50, true);
		assertEquals(0.5f, trackVolume(bassTrack), 0f);
	}

	@Test
	public void abButtonLoopsBetweenTheTwoPositions() throws IOException
	{
		MainActivity main = TestApp.startWithSong(tmp.getRoot());
		main.playPauseClick(null);
		// Playback advances between these reads, so A can only be bounded. It must lie between the
		// position before the click and the position after it.
		int before = engine().getPosition();
		main.loopClick(null);
		int a = engine().getPosition();
		// Playing on at least 240 ticks past A gives B a later position.
		TestApp.waitUntil(() -> engine().getPosition() > a + 240);
		main.loopClick(null);
		int b = engine().player.loopEnd;
		assertTrue("A at " + engine().player.loopStart, before <= engine().player.loopStart && engine().player.loopStart <= a);
		assertTrue(b > a);

		// 1200 ms at 960 ticks a second would run far past B without a loop. Staying at or below B
		// plus 100 ticks of slack while still playing shows the jump back to A.
		TestApp.idle(1200);
		assertTrue(engine().player.isChannelActive());
		assertTrue("position " + engine().getPosition(), engine().getPosition() <= b + 100);

		// A third click clears the loop, after which playback must pass B.
		main.loopClick(null);
		TestApp.waitUntil(() -> engine().getPosition() > b + 240);
	}

	@Test
	public void countInAndMetronomeFollowThePlaybackSettings() throws IOException
	{
		MainActivity main = TestApp.startWithSong(tmp.getRoot());
		// These settings turn on the count-in. For 200 ms the song channel stays inactive and its
		// position stays 0 while the clicks play.
		AppSettings.fontIndex = 1;
		AppSettings.playingCount = 1;
		main.playPauseClick(null);
		TestApp.idle(200);
		// one bar of four clicks at 0.25 s before the song starts
		assertFalse(engine().player.isChannelActive());
		assertEquals(0, engine().getPosition());
		TestApp.waitUntil(() -> engine().player.isChannelActive());
		// Once the song runs, the marker value is checked at two beats or more. It must land on a
		// whole multiple of PPQN, that is on a beat.
		TestApp.waitUntil(() -> engine().player.markerListener.value >= 2 * TestMidi.PPQN);
		assertEquals(0, engine().player.markerListener.value % TestMidi.PPQN);
	}

	@Test
	public void endOfSongFollowsThePlayMode() throws IOException
	{
		MainActivity main = TestApp.startWithSong(tmp.getRoot());
		String first = engine().currentPath;
		// The second song holds one note, on at tick 0 and off at tick 240, so it has one track
		// and ends quickly.
		String second = TestMidi.write(new File(tmp.getRoot(), "second.mid"), new TestMidi.Track().at(0, 0x90, 60, 100).at(240, 0x80, 60, 0)).getAbsolutePath();
		engine().playlist.add(first);
		engine().playlist.add(second);

		// rewind and stop
		main.playPauseClick(null);
		TestApp.waitUntil(() -> !engine().player.isChannelActive());
		TestApp.idle(50);
		assertEquals(0, engine().getPosition());
		assertEquals("Play", text(main, R.id.btnPlayPause));

		// replay
		AppSettings.chorusLevel = 2;
		main.playPauseClick(null);
		// With chorusLevel 2 the position first passes six beats, then drops below one beat while
		// the channel stays active, so the song restarted on its own.
		TestApp.waitUntil(() -> engine().getPosition() > 6 * TestMidi.PPQN);
		TestApp.waitUntil(() -> engine().getPosition() < TestMidi.PPQN);
		assertTrue(engine().player.isChannelActive());

		// next file
		AppSettings.chorusLevel = 1;
		// With chorusLevel 1 the end of the song moves on to the next playlist entry. The title
		// and the track list (one track) follow the new file.
		TestApp.waitUntil(() -> second.equals(engine().currentPath));
		TestApp.idle(50);
		assertEquals("second.mid", text(main, R.id.txtFileTitle));
		assertEquals(1, ((TrackListView) ((InteractiveGraphView3) main.findViewById(R.id.trackListView)).chart).getItems().size());
		assertTrue(engine().player.isChannelActive());
	}

	@Test
	public void anotherSoundfontCollectionLoadsItsFirstFontOnly() throws Exception
	{
		MainActivity main = TestApp.startWithSong(tmp.getRoot());
		Section strings = AppSettings.addSection("Strings");
		for (String name : new String[] { "Violin", "Cello" })
		{
			ScanSettings item = new ScanSettings();
			// Each generated font carries its own name and the presets named in the array, such as
			// Violin with an EOP entry after it.
			item.name = TestMidi.sf2(new File(tmp.getRoot(), name + ".sf2"), name + " font", new String[] { name, "EOP" }, new int[2][2]).getAbsolutePath();
			item.active = true;
			strings.items.add(item);
		}
		main.settingsClick(null);
		SoundfontActivity settings = (SoundfontActivity) TestApp.startNext(main);
		settings.sfConfigClick(null);
		// Item 1 of the first dialog opens a second dialog listing the collections. That list is
		// clicked at the position of Strings in AppSettings.sections.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AlertDialog collections = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(collections).clickOnItem(AppSettings.sections.indexOf(strings));
		// Fonts load off the main thread, so the test waits for both the collection name and a
		// non-empty font list.
		TestApp.waitUntil(() -> "Strings".equals(PresetBank.currentCollection.text) && PresetBank.getSelectedFonts().size() > 0);
		TestApp.idle(50);

		// the free edition loads one soundfont of the collection
		assertEquals(1, PresetBank.getSelectedFonts().size());
		assertEquals(strings.items.get(0).name, PresetBank.getCurrentFont().path);
		// Instrument names carry a prefix up to a colon, which is stripped here before comparing
		// with the preset name Violin.
		assertEquals("Violin", engine().getInstrumentNames().get(0).replaceAll(".*: *", ""));
		assertNotNull(engine().describeFont(PresetBank.getCurrentFont()));
	}

	@Test
	public void anUnreadableFileShowsTheErrorDialog() throws IOException
	{
		MainActivity main = TestApp.startMain().get();
		File broken = new File(tmp.getRoot(), "broken.mid");
		try (FileOutputStream out = new FileOutputStream(broken))
		{ out.write("not a midi file".getBytes(StandardCharsets.ISO_8859_1)); }
		// MainActivity is already running here, so OpenMidiActivity hands the broken file to it
		// and the failure is reported in a dialog.
		Robolectric.buildActivity(OpenMidiActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(broken))).setup();
		TestApp.idle(50);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog message names the file, no song is marked loaded, and the main screen stays
		// open with its position at 0:00.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("broken.mid"));
		assertFalse(engine().isLoaded);
		assertFalse(main.isFinishing());
		assertEquals("0:00", text(main, R.id.txtPosition));
	}
}
