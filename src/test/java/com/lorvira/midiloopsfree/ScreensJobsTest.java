/*
 * Drives the main screen's screen-to-screen flows under Robolectric: opening files from the
 * recent-file picker, from an "open with" intent, from a browsed folder or a folder scan; naming a
 * file; the exit screen; every menu entry; program-change marks; and help anchors. Each test
 * starts from TestApp.startMain or startWithSong and walks a chain of activities.
 * TestApp.startNext builds the activity the current one just started, and returnTo delivers that
 * activity's result back. Most checks read MainActivity.presenter, a static that every screen
 * shares, so a test sees what the whole chain did.
 */
package com.lorvira.midiloopsfree;

import static com.lorvira.midiloopsfree.TestApp.menuItem;
import static com.lorvira.midiloopsfree.TestApp.pressBack;
import static com.lorvira.midiloopsfree.TestApp.returnTo;
import static com.lorvira.midiloopsfree.TestApp.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import app.core.BaseActivity2;
import app.core.Callback2;
import app.core.DirectoryChooser;
import app.core.EnterTextActivity;
import app.core.ExitAdActivity;
import app.core.FileChooserActivity;
import app.core.HelpActivity;
import app.core.ListSelectActivity;
import app.core.PlaybackSettingsActivity;
import app.core.PlayerService;
import app.core.ProgramChangeActivity;
import app.core.TextListEntry;

@RunWith(RobolectricTestRunner.class)
public class ScreensJobsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Reads the file-title text view of the main screen, which the tests use to tell which file is
	 * loaded, e.g. "song.mid".
	 */
	static String title(MainActivity main)
	{
		return main.findTextView(R.id.txtFileTitle).getText().toString();
	}

	@Test
	public void aRecentFileOpensThroughThePicker() throws Exception
	{
		MainActivity main = TestApp.startMain().get();
		File first = TestMidi.song(tmp.newFolder("first"));
		// The second file is a one-note track, with a note-on (0x90) for key 60 at velocity 100 at
		// tick 0 and the matching note-off (0x80) at tick 240.
		File second = TestMidi.write(new File(tmp.getRoot(), "second.mid"), new TestMidi.Track().at(0, 0x90, 60, 100).at(240, 0x80, 60, 0));
		main.loadFile(first.getPath());
		main.loadFile(second.getPath());
		// Both files are now recent and the second was loaded last. The click at position 1
		// opening the first file shows that the latest file is listed at position 0.
		main.openClick(null);
		OpenMidiActivity picker = (OpenMidiActivity) startNext(main);
		shadowOf((ListView) picker.findViewById(R.id.lvMidiFiles)).performItemClick(1);
		returnTo(main, picker);
		assertEquals(first.getPath(), MainActivity.presenter.currentPath);
		assertEquals("song.mid", title(main));
	}

	@Test
	public void openWithLoadsTheFileIntoTheRunningPlayer() throws Exception
	{
		MainActivity main = TestApp.startMain().get();
		File song = TestMidi.song(tmp.getRoot());
		// An ACTION_VIEW intent with a file Uri, as another app's "open with" sends. setup() runs
		// the lifecycle through resume, and by then the entry screen has already finished and
		// handed the file to the main screen that is running.
		OpenMidiActivity entry = Robolectric.buildActivity(OpenMidiActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(song))).setup().get();
		assertTrue(entry.isFinishing());
		assertEquals(song.getPath(), MainActivity.presenter.currentPath);
		assertEquals("song.mid", title(main));
	}

	@Test
	public void aFolderFromThePickerIsBrowsedAndItsFileOpened() throws Exception
	{
		MainActivity main = TestApp.startMain().get();
		File song = TestMidi.song(tmp.newFolder("songs"));
		main.loadFile(song.getPath());
		MainActivity.presenter.stop();
		main.openClick(null);
		OpenMidiActivity picker = (OpenMidiActivity) startNext(main);
		// The picker returns to the main screen, which then starts a file chooser on the folder of
		// the last file. That folder ("songs") holds only song.mid, so the listing is complete at
		// one entry.
		picker.openLatestDirClick(null);
		returnTo(main, picker);
		FileChooserActivity browser = (FileChooserActivity) startNext(main);
		ListView files = browser.findViewById(R.id.fileList);
		// The chooser fills its list asynchronously, so the click waits until the adapter exists
		// and holds that one file.
		TestApp.waitUntil(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1);
		shadowOf(files).performItemClick(0);
		returnTo(main, browser);
		assertEquals(song.getPath(), MainActivity.presenter.currentPath);
	}

	@Test
	public void scanningAFolderListsTheMidiFilesFound() throws Exception
	{
		MainActivity main = TestApp.startMain().get();
		// The files are laid out as music/notes.txt and music/sub/song.mid. Scanning music must
		// therefore descend into sub and skip the .txt file, which gives exactly "1 MIDI files
		// found".
		File sub = tmp.newFolder("music", "sub");
		File root = sub.getParentFile();
		TestMidi.song(sub);
		new File(root, "notes.txt").createNewFile();
		main.onOptionsItemSelected(menuItem(main, "Scan folder"));
		// The static start folder is set before the chooser is built, so the chooser opens on
		// music and Confirm picks that folder.
		DirectoryChooser.currentDir = root;
		DirectoryChooser chooser = (DirectoryChooser) startNext(main);
		chooser.findViewById(R.id.btnConfirm).performClick();
		returnTo(main, chooser);
		// The scan runs off the main thread; its result list is started for a result only when the
		// scan is done.
		TestApp.waitUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		ListSelectActivity list = (ListSelectActivity) startNext(main);
		assertEquals("1 MIDI files found", list.getTitle().toString());
		ListView files = list.findViewById(R.id.lvListSelect);
		assertEquals("song.mid", ((TextListEntry) files.getAdapter().getItem(0)).getLabel());
		// The first found file is selected; Back then closes the list and returns the choice to
		// the main screen.
		files.performItemClick(null, 0, 0);
		pressBack(list);
		returnTo(main, list);
		assertEquals("song.mid", main.findTextView(R.id.txtFileTitle).getText().toString());
	}

	@Test
	public void aFileNameIsEnteredAndAnEmptyOneKeepsThePromptOpen() throws Exception
	{
		MainActivity main = TestApp.startMain().get();
		final String[] chosen = new String[1];
		// The callback reads its inherited result field, which the main screen fills before it
		// calls run(). The one-element array lets the anonymous class hand that value back to the
		// test.
		main.promptForFileName(tmp.getRoot().getPath(), ".mid", "song", new Callback2() {
			public void run()
			{ chosen[0] = result; }
		});
		EnterTextActivity prompt = (EnterTextActivity) startNext(main);
		// Gives the prompt time to fill in the suggested name "song" before the test reads it.
		TestApp.idle(300);
		EditText edit = prompt.findViewById(R.id.myEdit);
		assertEquals("song", edit.getText().toString());
		// A name of only spaces is refused, so the prompt does not finish.
		edit.setText("  ");
		prompt.textOk(null);
		assertFalse(prompt.isFinishing());
		edit.setText("take 2");
		// back from another app: the typed name stays
		prompt.onResume();
		TestApp.idle(300);
		prompt.textOk(null);
		returnTo(main, prompt);
		// The result joins the folder, the typed name and the ".mid" extension, e.g. <tmp>/take
		// 2.mid.
		assertEquals(new File(tmp.getRoot(), "take 2.mid").getPath(), chosen[0]);
	}

	@Test
	public void backShowsTheExitScreenWhoseChoicesAct() throws Exception
	{
		// Choice 0 is Exit, 1 is Cancel and 2 is "exit, keep playing". Each pass starts a new main
		// screen on a song in a fresh folder, so no choice sees the state left by the previous
		// one.
		for (int choice = 0; choice < 3; choice++)
		{
			MainActivity main = TestApp.startWithSong(tmp.newFolder());
			pressBack(main);
			TestApp.idle(100);
			ExitAdActivity exit = (ExitAdActivity) startNext(main);
			if (choice == 0)
			{ exit.exitClick(null); }
			else if (choice == 1)
			{ exit.cancelClick(null); }
			else
			{
				exit.exitKeepPlayingClick(null);
				// For keep playing, the main screen binds to PlayerService. Registering the binder
				// of a built service with the shadow application is what lets that bind succeed in
				// the test.
				PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
				shadowOf(main.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(main, PlayerService.class), service.onBind(null));
			}
			returnTo(main, exit);
			TestApp.idle(100);
			// Exit and keep-playing close the main screen; only Cancel leaves it open.
			assertEquals(choice != 1, main.isFinishing());
		}
	}

	@Test
	public void everyMenuEntryOpensItsScreenOrAction() throws Exception
	{
		MainActivity main = TestApp.startWithSong(tmp.getRoot());
		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Entries come in pairs: a menu title, then the suffix of the activity class it should
		// start. Share is paired with the chooser action instead, because its intent has no
		// component.
		String[] opens = { "Help", "HelpActivity", "About", "AboutActivity", "Release notes", "AssetTextViewer", "Other apps", "SelectionDialogActivity",
			"Scan folder", "DirectoryChooser", "Export MIDI", "BeforeMidiExportActivity", "Recent files", "GridPickerActivity", "Share", "android.intent.action.CHOOSER" };
		// Pairs of menu title and the title of the dialog it shows. Both "Buy full version" and
		// "Rate" are expected to show "No internet!" here.
		String[] dialogs = { "Contact", "Select a subject", "Buy full version", "No internet!", "Rate", "No internet!", "Program change marks", "Program change marks" };
		for (int i = 0; i < opens.length; i += 2)
		{
			main.onOptionsItemSelected(menuItem(main, opens[i]));
			// Some entries start their screen from a posted task, so the check waits for a started
			// intent before it takes it.
			TestApp.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
			Intent started = shadowOf(main).getNextStartedActivity();
			assertTrue(opens[i], started.getComponent() != null ? started.getComponent().getClassName().endsWith("." + opens[i + 1]) : opens[i + 1].equals(started.getAction()));
		}
		for (int i = 0; i < dialogs.length; i += 2)
		{
			// The dialog shown before the click is remembered, so the wait ends only on a new
			// dialog and not on the previous one.
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			main.onOptionsItemSelected(menuItem(main, dialogs[i]));
			TestApp.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
			assertEquals(dialogs[i], dialogs[i + 1], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		}
		// After the loop the latest dialog is the one from "Program change marks"; its first list
		// item starts the edit screen.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		assertEquals(ProgramChangeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.onOptionsItemSelected(menuItem(main, "Lock orientation"));
		assertTrue(main.isOrientationLocked());
		main.onOptionsItemSelected(menuItem(main, "Full screen"));
		assertEquals(5894, main.getWindow().getDecorView().getSystemUiVisibility());
		// A second "Full screen" toggles back and clears the decor view's flags to 0.
		main.onOptionsItemSelected(menuItem(main, "Full screen"));
		assertEquals(0, main.getWindow().getDecorView().getSystemUiVisibility());
		main.onOptionsItemSelected(menuItem(main, "Media volume"));
		// "Media volume" is only checked to change the music stream's volume from its value at the
		// start, in either direction.
		assertTrue(volume != audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void aProgramChangeMarkIsMadeFromTheMenu() throws Exception
	{
		MainActivity main = TestApp.startMain().get();
		// Loads the test soundfont through playPath and requires success before a song is loaded.
		assertTrue(MainActivity.presenter.playPath(TestMidi.sf2(tmp.newFile("font.sf2")).getPath(), true));
		main.loadFile(TestMidi.song(tmp.getRoot()).getPath());
		main.onOptionsItemSelected(menuItem(main, "Program change marks"));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(0);
		ProgramChangeActivity edit = (ProgramChangeActivity) startNext(main);
		edit.prgSelectPresetClick(null);
		// Picks the second entry of the preset dialog that the edit screen shows; OK then stores
		// the mark on the project.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(1);
		edit.okClick(null);
		returnTo(main, edit);
		assertEquals(1, MainActivity.presenter.project.programMarks.size());
		assertEquals(48, MainActivity.presenter.project.programMarks.get(0).bar);
		// Reloading the same path must still give the mark at bar 48, so the mark outlives the
		// in-memory project.
		main.loadFile(MainActivity.presenter.currentPath);
		assertEquals(48, MainActivity.presenter.project.programMarks.get(0).bar);
		// recreated after the process was killed: the screen closes
		ProgramChangeActivity.project = null;
		assertTrue(Robolectric.buildActivity(ProgramChangeActivity.class).create().get().isFinishing());
	}

	@Test
	public void helpOpensAtTheAnchorAPageAsksFor() throws Exception
	{
		MainActivity main = TestApp.startMain().get();
		main.settingsClick(null);
		Activity page = startNext(main);
		((BaseActivity2) page).gotoPlaybackPage(page.findViewById(R.id.btnPlaybackPage));
		Intent next = shadowOf(page).getNextStartedActivity();
		PlaybackSettingsActivity playback = Robolectric.buildActivity(PlaybackSettingsActivity.class, next).setup().get();
		playback.audioBufferHelpClick(null);
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(playback).getNextStartedActivity()).setup().get();
		WebView web = help.findViewById(R.id.webView);
		// The test WebView never loads the page itself, so the page-finished callback is invoked
		// by hand. It is after that callback that the help screen loads the URL with the anchor
		// the playback page asked for.
		shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
		assertEquals("file:///android_asset/help.html#audiobuffer", shadowOf(web).getLastLoadedUrl());
	}
}
