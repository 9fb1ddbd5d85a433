/*
 * Drives MIDI export end to end under Robolectric. Each test loads the song TestMidi writes,
 * changes playback or loop state on MainActivity, and walks through BeforeMidiExportActivity and
 * its sub-screens. It then parses the written file with MidiFile and MidiFileReader. setUp sets
 * the export folder through the static AppSettings.title, and tearDown clears it, because static
 * settings outlive a single test. The loop tests depend on the song's timing at 240 ticks per
 * quarter, with G chords at ticks 960 and 1440.
 */
package com.lorvira.midiloopsfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.core.AppSettings;
import app.core.BaseEvent;
import app.core.BeforeMidiExportActivity;
import app.core.EnterTextActivity;
import app.core.KeyInfo;
import app.core.MidiFile;
import app.core.MidiFileReader;
import app.core.MidiSettingsActivity;
import app.core.NoteOnEvent;
import app.core.Span;
import app.core.TrackChannelMapActivity;

/** MIDI export from the main screen's menu, read back with the project's own MIDI-file classes. */
@RunWith(RobolectricTestRunner.class)
public class ExportJobsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	MainActivity main;
	/**
	 * Written fresh into the temporary folder for every test, so changes made by one test never
	 * reach the next.
	 */
	File song;
	File exportDir;

	@Before
	public void setUp() throws IOException
	{
		main = TestApp.startMain().get();
		song = TestMidi.song(tmp.getRoot());
		main.loadFile(song.getPath());
		// A new, empty folder per test, so the listing check in anEmptyNewFileNameKeepsTheOldOne
		// can require exactly one file.
		exportDir = tmp.newFolder("export");
		// the export folder of the MIDI export settings
		AppSettings.title = exportDir.getPath();
	}

	@After
	public void tearDown()
	{
		// Restoring the statics keeps later test classes from exporting into a temporary folder
		// that JUnit has already deleted.
		AppSettings.title = "";
		AppSettings.instrumentCount = 0;
	}

	/** Chooses "Export MIDI" in the menu; returns the export screen it starts. */
	BeforeMidiExportActivity openExport() throws ClassNotFoundException
	{
		main.onOptionsItemSelected(TestApp.menuItem(main, "Export MIDI"));
		// startNext takes the activity that the menu choice launched, and the class check fails
		// early if the menu opens something else.
		Activity screen = TestApp.startNext(main);
		assertEquals(BeforeMidiExportActivity.class, screen.getClass());
		return (BeforeMidiExportActivity) screen;
	}

	@Test
	public void exportsTheWholeFileTransposedAtTheChosenTempo() throws Exception
	{
		// Two transposes and one tempo step are the values the export must carry: first keys 60
		// and 36 become 62 and 38, and the default rate of 240 becomes 240 * 1.1 = 264.
		main.transposeUpClick(null);
		main.transposeUpClick(null);
		main.tempoUpClick(null);
		BeforeMidiExportActivity screen = openExport();
		screen.startClick(null);
		// The export screen's result goes back to MainActivity before the file and the toast are
		// checked.
		TestApp.returnTo(main, screen);

		File out = new File(exportDir, "song.mid");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("exported"));
		MidiFile source = new MidiFile(song);
		MidiFile file = new MidiFile(out);
		assertEquals(3, file.getTracks().size());
		// Each track keeps its event count, so transposing and the tempo change alter event
		// values, not the number of events.
		for (int i = 0; i < 3; i++)
		{ assertEquals(source.getTracks().get(i).getEvents().size(), file.getTracks().get(i).getEvents().size()); }
		assertEquals(240 * 1.1f, file.getDefaultRate(), 0.1f);
		assertEquals(62, firstNote(file.getTracks().get(1).getEvents()));
		assertEquals(38, firstNote(file.getTracks().get(2).getEvents()));
		MidiFileReader reader = new MidiFileReader();
		assertTrue(reader.open(out));
		assertEquals(1910, reader.getLength());
	}

	/**
	 * Returns the key of the first NoteOnEvent in list order, or -1 when a track has no note-on.
	 * Callers compare it with the expected transposed key.
	 */
	static int firstNote(ArrayList<KeyInfo> events)
	{
		for (KeyInfo e : events)
		{
			if (e instanceof NoteOnEvent)
			{ return ((NoteOnEvent) e).getNote(); }
		}
		return -1;
	}

	@Test
	public void exportsALoopWithoutTheMutedTrackAndWithTheMelodyOnAnotherChannel() throws Exception
	{
		// A loop from tick 720 to 1680, 960 ticks long. Its label becomes the file name suffix,
		// giving song_chorus.mid.
		Span loop = new Span(720, 1680);
		loop.label = "chorus";
		MainActivity.presenter.project.loops.add(loop);
		// Muting presenter item 1 leaves that track out of the export, so the file has 2 tracks
		// instead of 3.
		MainActivity.presenter.setMuted(MainActivity.presenter.getItems().get(1), true);
		BeforeMidiExportActivity screen = openExport();
		// Row 0 of the range list is the export range, and here it selects the loop just added.
		shadowOf((ListView) screen.findViewById(R.id.listView1)).performItemClick(0);

		// settings: notes still sounding at the loop's end are removed
		screen.gotoMidiSettings(null);
		MidiSettingsActivity settings = (MidiSettingsActivity) TestApp.startNext(screen);
		((Spinner) settings.findViewById(R.id.cbNoteOffsOutOfRangeAction)).setSelection(2);
		// The settings screen is closed with Back, as a user would close it, and returnTo then
		// resumes the export screen.
		TestApp.pressBack(settings);
		TestApp.returnTo(screen, settings);

		// the melody track (the first in the list) goes to channel 6
		screen.changeChannelMappings(null);
		TrackChannelMapActivity map = (TrackChannelMapActivity) TestApp.startNext(screen);
		shadowOf((ListView) map.findViewById(R.id.lvTrack2Chan)).performItemClick(0);
		// Item 6 appears as Ch 6 in the mapping summary checked below, while the exported events
		// carry channel value 5.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
		TestApp.pressBack(map);
		TestApp.returnTo(screen, map);
		assertEquals("T#1\u2192 Ch 6", screen.findTextView(R.id.txtTrack2ChannelMapping).getText().toString());

		screen.startClick(null);
		TestApp.returnTo(main, screen);

		File out = new File(exportDir, "song_chorus.mid");
		MidiFile file = new MidiFile(out);
		assertEquals(2, file.getTracks().size());
		// The tempo is not changed here, so the rate stays at the default 240.
		assertEquals(240f, file.getDefaultRate(), 0.1f);
		ArrayList<KeyInfo> melody = file.getTracks().get(1).getEvents();
		int notes = 0;
		for (KeyInfo e : melody)
		{
			// Every BaseEvent on the melody track must carry the remapped channel, not only the
			// notes.
			if (e instanceof BaseEvent)
			{ assertEquals(5, ((BaseEvent) e).getChannel()); }
			// Types 9 and 8 are note-on and note-off, so a single three-note chord counts as 6.
			if (e.eventType == 9 || e.eventType == 8)
			{ notes++; }
		}
		// the G chord at 960 moves to 240; the one at 1440 sounds past the loop's end and is left out
		assertEquals(6, notes);
		// The loop begins at the G chord, so its first key is 67, untransposed.
		assertEquals(67, firstNote(melody));
		MidiFileReader reader = new MidiFileReader();
		assertTrue(reader.open(out));
		assertEquals(720, reader.getLength());
		// the loop file opens in the app one loop (960 ticks) long
		main.loadFile(out.getPath());
		assertEquals(960, MainActivity.presenter.getTrackLength());
	}

	@Test
	public void theABLoopIsOfferedPreselectedAndExportedAsThatRange() throws Exception
	{
		// Setting the position to 720 and clicking the loop button sets A. Doing the same at 1680
		// sets B, the same range as the chorus loop.
		for (int tick : new int[] { 720, 1680 })
		{
			MainActivity.presenter.setPosition(tick);
			MainActivity.presenter.applyPosition();
			main.loopClick(null);
		}
		BeforeMidiExportActivity screen = openExport();
		// The A-B range is offered as row 0 and is already checked, so no click is needed before
		// exporting.
		assertTrue(((ListView) screen.findViewById(R.id.listView1)).isItemChecked(0));
		screen.startClick(null);
		TestApp.returnTo(main, screen);

		// The A-B range is written as song_A-B.mid. Reopened, it measures 1680 - 720 = 960 ticks.
		main.loadFile(new File(exportDir, "song_A-B.mid").getPath());
		assertEquals(960, MainActivity.presenter.getTrackLength());
	}

	@Test
	public void theDefaultExportToTheSongsFolderAsksForAnotherName() throws Exception
	{
		// An empty title sends the export to the song's own folder. There song.mid would replace
		// the source, so the first start only opens a prompt for a new name.
		AppSettings.title = "";
		byte[] original = Files.readAllBytes(song.toPath());
		main.transposeUpClick(null);
		BeforeMidiExportActivity screen = openExport();
		screen.startClick(null);
		assertFalse(screen.isFinishing());
		EnterTextActivity prompt = (EnterTextActivity) TestApp.startNext(screen);
		TestApp.idle(300);
		((EditText) prompt.findViewById(R.id.myEdit)).setText("song2");
		prompt.textOk(null);
		TestApp.returnTo(screen, prompt);
		// With the new name set, a second start writes the file and returns to the main screen.
		screen.startClick(null);
		TestApp.returnTo(main, screen);

		// The source stays byte-for-byte unchanged, and song2.mid in the songs folder carries the
		// single transpose: 60 becomes 61.
		assertArrayEquals(original, Files.readAllBytes(song.toPath()));
		assertEquals(61, firstNote(new MidiFile(new File(tmp.getRoot(), "song2.mid")).getTracks().get(1).getEvents()));
	}

	@Test
	public void anEmptyNewFileNameKeepsTheOldOne() throws Exception
	{
		BeforeMidiExportActivity screen = openExport();
		// changeFilename opens the same EnterTextActivity prompt without starting an export.
		screen.changeFilename(null);
		EnterTextActivity prompt = (EnterTextActivity) TestApp.startNext(screen);
		TestApp.idle(300);
		((EditText) prompt.findViewById(R.id.myEdit)).setText("");
		prompt.textOk(null);
		// An empty name is refused and OK leaves the prompt open, so Back is used to leave it.
		assertFalse(prompt.isFinishing());
		TestApp.pressBack(prompt);
		TestApp.returnTo(screen, prompt);
		assertEquals("song", screen.findTextView(R.id.targetMidiFileName).getText().toString());

		screen.startClick(null);
		TestApp.returnTo(main, screen);
		// Exactly one file is written, under the old name, with all 3 tracks.
		assertEquals(Arrays.asList("song.mid"), Arrays.asList(exportDir.list()));
		assertEquals(3, new MidiFile(new File(exportDir, "song.mid")).getTracks().size());
	}
}
