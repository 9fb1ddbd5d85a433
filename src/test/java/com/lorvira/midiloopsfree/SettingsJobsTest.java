/*
 * Checks that each settings page, reached through its tab, saves its options to the settings
 * statics and the "userPref" preferences, and that the main screen applies them once it is in
 * front again. open starts a main screen with a song, follows the Settings button and switches tab
 * if another page shows. back presses Back on a page and hands the settings result to that same
 * main screen, so open must come before back. The fields main and settings carry that state
 * between the two calls. Other tests walk the sub-screens reached from the pages: soundfont
 * loading, effects, channel colours, high-performance options and chord types, with chooseFile,
 * pick and slide driving the file chooser, list dialogs and seek bars.
 */
package com.lorvira.midiloopsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.un4seen.bass.BASS;
import com.un4seen.bass.BASSMIDI;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.AppSettings;
import app.core.BaseActivity;
import app.core.BaseActivity2;
import app.core.ChartSeries;
import app.core.ChordCallbacks;
import app.core.ChordLibrary;
import app.core.ChordSettingsActivity;
import app.core.ChordTypeEditActivity;
import app.core.ChordTypesFile;
import app.core.CustomColorsActivity;
import app.core.EffectSettings;
import app.core.FileChooserActivity;
import app.core.FileUtils;
import app.core.FxActivity;
import app.core.HighPerfSettingsActivity;
import app.core.KaraokeSettingsActivity;
import app.core.KeyboardView;
import app.core.MidiSettingsActivity;
import app.core.NoteNames;
import app.core.PianoSettingsActivity;
import app.core.PlaybackSettingsActivity;
import app.core.PresetBank;
import app.core.SettingsMiscActivity;
import app.core.SheetView;
import app.core.SlicePlaySettingsActivity;
import app.core.SoundfontActivity;
import app.core.UsbSettingsActivity;
import app.core.VisualSettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Set by open and read by back and prefs; each open replaces both.
	 */
	MainActivity main;
	Intent settings;

	/** Settings from the main screen (with a song loaded), switched by its tab to the page unless that one shows. */
	<T extends Activity> T open(Class<T> page, int tab) throws Exception
	{
		main = TestApp.startWithSong(tmp.getRoot());
		main.settingsClick(null);
		// The settings screen is started for a result, and this intent is kept so back can answer
		// it.
		settings = shadowOf(main).getNextStartedActivityForResult().intent;
		Activity shown = TestApp.build(settings);
		// Settings may open on a remembered page. If it is not the one asked for, the tab click
		// finishes it and the wanted page is built from the intent it started.
		if (!page.isInstance(shown))
		{
			shown.findViewById(tab).performClick();
			assertTrue(shown.isFinishing());
			shown = TestApp.build(shadowOf(shown).getNextStartedActivity());
		}
		return page.cast(shown);
	}

	/** Back on a page: it saves and closes; the main screen, in front again, gets the settings' result. */
	void back(Activity page)
	{
		TestApp.pressBack(page);
		assertTrue(page.isFinishing());
		// Returns the settings result to the main screen, which then applies what the page saved;
		// the checks after back rely on this.
		shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
	}

	SharedPreferences prefs()
	{
		// The preferences file the pages write to, opened in private mode.
		return main.getSharedPreferences("userPref", 0);
	}

	static void check(Activity page, int id, boolean checked)
	{
		((CheckBox) page.findViewById(id)).setChecked(checked);
	}

	static void select(Activity page, int id, int position)
	{
		((Spinner) page.findViewById(id)).setSelection(position);
	}

	@Test
	public void settingsSwitchThroughEveryTab() throws Exception
	{
		Activity page = open(SoundfontActivity.class, R.id.btnSFPage);
		// Tabs and pages are paired by index. The loop ends on the soundfont tab again, so each
		// page is visited once from another page.
		int[] tabs = { R.id.btnPianoPage, R.id.btnVisuPage, R.id.btnPlaybackPage, R.id.btnKaraPage, R.id.btnUSBPage, R.id.btnMiscPage,
			R.id.btnChordAnalysisPage, R.id.btnMidiExportPage, R.id.btnSlicePlayPage, R.id.btnSFPage };
		Class<?>[] pages = { PianoSettingsActivity.class, VisualSettingsActivity.class, PlaybackSettingsActivity.class, KaraokeSettingsActivity.class,
			UsbSettingsActivity.class, SettingsMiscActivity.class, ChordSettingsActivity.class, MidiSettingsActivity.class,
			SlicePlaySettingsActivity.class, SoundfontActivity.class };
		for (int i = 0; i < tabs.length; i++)
		{
			page.findViewById(tabs[i]).performClick();
			assertTrue(page.isFinishing());
			page = TestApp.build(shadowOf(page).getNextStartedActivity());
			assertEquals(pages[i], page.getClass());
			// The tab of the page that is showing is drawn with the blue_bg background.
			assertEquals(R.drawable.blue_bg, shadowOf(page.findViewById(tabs[i]).getBackground()).getCreatedFromResId());
		}
		// The page shown last is remembered as the current page.
		assertEquals(SoundfontActivity.class, BaseActivity2.getCurrentPageClass());
	}

	@Test
	public void pianoPageSavesTheNoteNameCulture() throws Exception
	{
		PianoSettingsActivity page = open(PianoSettingsActivity.class, R.id.btnPianoPage);
		// Index 1 of the note-name culture spinner is saved in skipCount. Once applied, note 11 is
		// named "H"; trim() allows for padding around the name.
		select(page, R.id.cbNoteNamesCulture, 1);
		select(page, R.id.cbPianoKeyColoring, 2);
		back(page);
		assertEquals(1, AppSettings.skipCount);
		assertEquals(1, prefs().getInt("skipCount", -1));
		assertEquals(2, prefs().getInt("colorMode", -1));
		assertEquals("H", NoteNames.sharpNoteName(11).trim());
	}

	@Test
	public void visualPageSavesTheAutoSwitchOfViews() throws Exception
	{
		VisualSettingsActivity page = open(VisualSettingsActivity.class, R.id.btnVisuPage);
		// Index 3 of the auto-switch spinner is saved in sessionId; after back the presenter's
		// channelCount is 15.
		select(page, R.id.cbAutoSwitchViews, 3);
		back(page);
		assertEquals(3, AppSettings.sessionId);
		assertEquals(3, prefs().getInt("sessionId", -1));
		assertEquals(15, MainActivity.presenter.channelCount);
	}

	@Test
	public void playbackPageSavesTheQuantisation() throws Exception
	{
		PlaybackSettingsActivity page = open(PlaybackSettingsActivity.class, R.id.btnPlaybackPage);
		// Index 3 of the quantisation spinner is saved as qualityLevel 3; after back,
		// getStepScale(200) gives 240.
		select(page, R.id.cb_quantisize, 3);
		back(page);
		assertEquals(3, AppSettings.qualityLevel);
		assertEquals(3, prefs().getInt("qualityLevel", -1));
		assertEquals(240, MainActivity.presenter.getStepScale(200));
	}

	@Test
	public void aFreshStartLoadsTheShippedDefaultFontAndTheMetronomeIsAccepted() throws Exception
	{
		// With no soundfont loaded, opening settings loads the shipped default, which then shows
		// first in the soundfont list as "Chorium.sf2", "Loaded".
		PresetBank.soundFont = null;
		PlaybackSettingsActivity playback = open(PlaybackSettingsActivity.class, R.id.btnPlaybackPage);
		select(playback, R.id.cbMetronomeSoundIndex, 1);
		TestApp.idle(50);
		// The metronome choice is saved as soon as it is picked, before the page is left.
		assertEquals(1, AppSettings.playingCount);

		playback.findViewById(R.id.btnSFPage).performClick();
		SoundfontActivity page = (SoundfontActivity) TestApp.build(shadowOf(playback).getNextStartedActivity());
		View row = ((LinearLayout) page.findViewById(R.id.sfListView)).getChildAt(0);
		assertEquals("Chorium.sf2", ((TextView) row.findViewById(R.id.txtSfName)).getText().toString());
		assertEquals("Loaded", ((TextView) row.findViewById(R.id.txtSfState)).getText().toString());
		back(page);
		// playingCount is static and would otherwise carry into later tests.
		AppSettings.playingCount = 0;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void karaokePageSavesTheLyricsCharset() throws Exception
	{
		KaraokeSettingsActivity page = open(KaraokeSettingsActivity.class, R.id.btnKaraPage);
		// Charset index 2 is saved as "WINDOWS-1252" in deviceModel, and lyric colour index 1
		// gives a highlight of opaque green.
		select(page, R.id.cb_charsets, 2);
		select(page, R.id.cbLyricColor, 1);
		back(page);
		assertEquals("WINDOWS-1252", AppSettings.deviceModel);
		assertEquals("WINDOWS-1252", prefs().getString("deviceModel", null));
		SheetView sheet = main.findViewById(R.id.sheetView);
		sheet.draw(new Canvas());
		assertEquals(0xFF00FF00, sheet.tab.highlightColor);
		// cacheDir is cleared and a new main screen started, so the "#00FF00" seen next can only
		// have been reloaded from the saved preferences.
		AppSettings.cacheDir = null;
		TestApp.startMain();
		assertEquals("#00FF00", AppSettings.cacheDir);
		page = open(KaraokeSettingsActivity.class, R.id.btnKaraPage);
		// Charset index 15 maps to "ISO-8859-9".
		select(page, R.id.cb_charsets, 15);
		back(page);
		assertEquals("ISO-8859-9", AppSettings.deviceModel);
	}

	@Test
	public void usbPageSavesTheMidiOutChannel() throws Exception
	{
		UsbSettingsActivity page = open(UsbSettingsActivity.class, R.id.btnUSBPage);
		select(page, R.id.cbMidiOutChannel, 5);
		// The dialog count before the change, so exactly one new dialog can be expected from the
		// active-mode change.
		int dialogs = ShadowDialog.getShownDialogs().size();
		select(page, R.id.cbMidiActiveMode, 1);
		// The dialog is shown from posted tasks; running up to 100 main-looper tasks lets it
		// appear without idling the rest of the queue.
		for (int i = 0; i < 100; i++)
		{ shadowOf(Looper.getMainLooper()).runOneTask(); }
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		back(page);
		// The MIDI-out channel 5 is saved in fadeLevel.
		assertEquals(5, AppSettings.fadeLevel);
		assertEquals(5, prefs().getInt("fadeLevel", -1));
	}

	@Test
	public void miscPageSavesItsOptions() throws Exception
	{
		SettingsMiscActivity page = open(SettingsMiscActivity.class, R.id.btnMiscPage);
		check(page, R.id.chkAlwaysShowMidiFilename, true);
		back(page);
		assertTrue(AppSettings.visible);
		assertTrue(prefs().getBoolean("visible", false));
	}

	@Test
	public void chordsPageSavesFlatsAndKeepsTheAnalysisPaidOnly() throws Exception
	{
		ChordSettingsActivity page = open(ChordSettingsActivity.class, R.id.btnChordAnalysisPage);
		// The chord-analysis checkbox is disabled on this page, while the flats option can still
		// be set; flats are saved in fadeEnabled.
		assertFalse(page.findViewById(R.id.chkAnalyseChords).isEnabled());
		check(page, R.id.chkPreferFlats, true);
		back(page);
		assertTrue(AppSettings.fadeEnabled);
		assertTrue(prefs().getBoolean("fadeEnabled", false));
	}

	@Test
	public void midiExportPageSavesTrackNameAdjusting() throws Exception
	{
		MidiSettingsActivity page = open(MidiSettingsActivity.class, R.id.btnMidiExportPage);
		// Sets the opposite of the current value, so the save shows whatever the starting value
		// was. The prefs default is also the opposite, so a missing key fails the check.
		check(page, R.id.chkAdjustTrackNames, !AppSettings.silenced);
		boolean chosen = !AppSettings.silenced;
		back(page);
		assertEquals(chosen, AppSettings.silenced);
		assertEquals(chosen, prefs().getBoolean("silenced", !chosen));
	}

	@Test
	public void slicePlayPageSavesPlayKeys() throws Exception
	{
		SlicePlaySettingsActivity page = open(SlicePlaySettingsActivity.class, R.id.btnSlicePlayPage);
		check(page, R.id.chkPlayKeys, true);
		back(page);
		assertTrue(AppSettings.playKeys);
		assertTrue(prefs().getBoolean("playKeys", false));
	}

	@Test
	public void highPerformancePageSavesTheStreamingThreshold() throws Exception
	{
		VisualSettingsActivity visual = open(VisualSettingsActivity.class, R.id.btnVisuPage);
		visual.highPerfModeClick(null);
		HighPerfSettingsActivity page = (HighPerfSettingsActivity) TestApp.startNext(visual);
		// Index 4 of the streaming threshold shows as "1 MB" on the visual page's button and is
		// saved as totalSize 4.
		select(page, R.id.cbStreamModeFileSizeFrom, 4);
		TestApp.pressBack(page);
		TestApp.returnTo(visual, page);
		assertTrue(visual.findButton(R.id.btnHiPerf).getText().toString().contains("1 MB"));
		back(visual);
		assertEquals(4, prefs().getInt("totalSize", -1));
	}

	@Test
	public void soundfontPageSavesTheVoiceLimit() throws Exception
	{
		SoundfontActivity page = open(SoundfontActivity.class, R.id.btnSFPage);
		// A soundfont is loaded first, so the player has a stream whose attribute can be read back
		// after the page is left.
		assertTrue(MainActivity.presenter.playPath(TestMidi.sf2(tmp.newFile("font.sf2")).getPath(), true));
		// Index 12 of the voice-limit spinner is saved as queueSize 100, and the same 100 is read
		// back from the player's stream.
		select(page, R.id.cbMaxNumOfMidiVoices, 12);
		back(page);
		assertEquals(100, AppSettings.queueSize);
		assertEquals(100, prefs().getInt("queueSize", -1));
		BASS.FloatValue voices = new BASS.FloatValue();
		assertTrue(BASS.BASS_ChannelGetAttribute(MainActivity.presenter.player.getStreamHandle(), 73731, voices));
		assertEquals(100, (int) voices.value);
	}

	@Test
	public void aSoundfontLoadsFromAFileWithItsNamePresetsAndSize() throws Exception
	{
		SoundfontActivity page = open(SoundfontActivity.class, R.id.btnSFPage);
		// The font is written into the soundfont folder, which is created first. Row 0's edit
		// menu, then "replace current", then "SD card...", then the file chooser leads to that
		// file.
		new File(AppSettings.getSoundFontPath()).mkdirs();
		TestMidi.sf2(new File(AppSettings.getSoundFontPath(), "MyFont.sf2"));
		LinearLayout fonts = page.findViewById(R.id.sfListView);
		page.sfEditClick(fonts.getChildAt(0).findViewById(R.id.btnSfEdit));
		pick("Load sf2 (replace current)...");
		pick("SD card...");
		chooseFile(page, "MyFont.sf2");
		// The font loads in the background; its toast carries the font's name and, next, its
		// preset counts and sample size.
		TestApp.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("Test Font"));
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Presets: 2 melodic, 1 drum kits\nSamples: 4 KB"));
		View row = fonts.getChildAt(0);
		assertEquals("MyFont.sf2", ((TextView) row.findViewById(R.id.txtSfName)).getText().toString());
		assertEquals("Loaded", ((TextView) row.findViewById(R.id.txtSfState)).getText().toString());
	}

	@Test
	public void theFreeEditionRefusesASecondSoundfont() throws Exception
	{
		SoundfontActivity page = open(SoundfontActivity.class, R.id.btnSFPage);
		int fonts = PresetBank.getSoundFonts().size();
		// Adding a font in this edition shows the "Free version" dialog and leaves the soundfont
		// list unchanged.
		page.addSoundfont(null);
		assertEquals("Free version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(fonts, PresetBank.getSoundFonts().size());
	}

	@Test
	public void theEffectsPageChangesReverbAndChorus() throws Exception
	{
		SoundfontActivity page = open(SoundfontActivity.class, R.id.btnSFPage);
		assertTrue(MainActivity.presenter.playPath(TestMidi.sf2(tmp.newFile("font.sf2")).getPath(), true));
		page.showFxClick(null);
		FxActivity fx = (FxActivity) TestApp.startNext(page);
		((CheckBox) fx.findViewById(R.id.chkReverb)).setChecked(false);
		fx.findViewById(R.id.chkReverb).performClick();
		((CheckBox) fx.findViewById(R.id.chkChorus)).setChecked(false);
		fx.findViewById(R.id.chkChorus).performClick();
		// Slider values run from 0 to 200 and are saved as given (150 and 100).
		slide(fx, R.id.sliderReverb, 150);
		slide(fx, R.id.sliderChorus, 100);
		TestApp.pressBack(fx);
		assertTrue(fx.isFinishing());
		int stream = MainActivity.presenter.player.getStreamHandle();
		// Stream values are the slider levels scaled to 0..127 with integer division: 150 × 127 /
		// 200 = 95, and 100 × 127 / 200 = 63. Reverb is read on channel 0 and chorus on channel 5.
		assertEquals(150 * 127 / 200, BASSMIDI.BASS_MIDI_StreamGetEvent(stream, 0, BASSMIDI.MIDI_EVENT_REVERB));
		assertEquals(100 * 127 / 200, BASSMIDI.BASS_MIDI_StreamGetEvent(stream, 5, BASSMIDI.MIDI_EVENT_CHORUS));
		TestApp.returnTo(page, fx);
		back(page);
		assertTrue(EffectSettings.reverbEnabled && EffectSettings.chorusEnabled);
		assertEquals(150, prefs().getInt("FX_ReverbLevel", -1));
		assertEquals(100, prefs().getInt("FX_ChorusLevel", -1));
	}

	@Test
	public void customChannelColoursArePickedOnTheWheel() throws Exception
	{
		VisualSettingsActivity visual = open(VisualSettingsActivity.class, R.id.btnVisuPage);
		visual.customChannelColorsClick(null);
		CustomColorsActivity colors = (CustomColorsActivity) TestApp.startNext(visual);
		shadowOf((ListView) colors.findViewById(R.id.listView1)).performItemClick(0);
		Dialog picker = ShadowDialog.getLatestDialog();
		// The wheel is the second child of the dialog content's first child. center is a quarter
		// of the screen width, e.g. 270 on a 1080-pixel screen, which puts the first tap at (270,
		// 472) and the second at (270, 270).
		View wheel = ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		int center = BaseActivity.getScreenWidth(colors) / 4;
		TestApp.touch(wheel, MotionEvent.ACTION_DOWN, center, center * 7 / 4);
		TestApp.touch(wheel, MotionEvent.ACTION_UP, center, center * 7 / 4);
		TestApp.touch(wheel, MotionEvent.ACTION_DOWN, center, center);
		TestApp.touch(wheel, MotionEvent.ACTION_UP, center, center);
		// After both taps the picker has closed, and the first channel's colour ends up as
		// "#7F00FF".
		assertFalse(picker.isShowing());
		TestApp.pressBack(colors);
		TestApp.returnTo(visual, colors);
		assertEquals("#7F00FF", MainActivity.presenter.loadNameList().get(0));
		assertEquals("#7F00FF", prefs().getString("ChannelColors", "").split(",")[0]);
		back(visual);
		// Once the settings result is applied, the keyboard colours key 61 with entry 1 of the
		// presenter's second name list.
		assertEquals(Color.parseColor(MainActivity.presenter.loadSecondNameList().get(1)), ((KeyboardView) main.findViewById(R.id.keyboardView)).grid.noteColors[61]);
	}

	@Test
	public void aChordTypeIsEditedAndSaved() throws Exception
	{
		ChordSettingsActivity page = open(ChordSettingsActivity.class, R.id.btnChordAnalysisPage);
		page.manageChordsClick(null);
		ChordCallbacks types = (ChordCallbacks) TestApp.startNext(page);
		ListView rows = (ListView) ((ViewGroup) types.findViewById(android.R.id.content)).getChildAt(0);
		// Row 1 of the chord-type list is the built-in major type, steps 1, 3 and 5.
		assertEquals("maj:  1, 3, 5", rows.getAdapter().getItem(1).toString());
		shadowOf(rows).performItemClick(1);
		ChordTypeEditActivity edit = (ChordTypeEditActivity) TestApp.startNext(types);
		// The "9" step button adds a ninth. The option dialog for step "5", opened through a view
		// tagged "5", has its first item chosen, which turns 5 into #5.
		edit.findViewById(R.id.stepsContainer).findViewWithTag("9").performClick();
		View fifth = new View(edit);
		fifth.setTag("5");
		edit.stepOptionClick(fifth);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		edit.saveChanges(null);
		// an undo after the save keeps what was saved
		edit.findViewById(R.id.stepsContainer).findViewWithTag("9").performClick();
		edit.undoChanges(null);
		TestApp.pressBack(edit);
		TestApp.returnTo(types, edit);
		TestApp.pressBack(types);
		TestApp.returnTo(page, types);
		back(page);
		assertEquals("1,3,#5,9|maj", FileUtils.readLines(ChordTypesFile.file).get(0));
	}

	@Test
	public void chordTypesAreImportedAndRestored() throws Exception
	{
		ChordSettingsActivity page = open(ChordSettingsActivity.class, R.id.btnChordAnalysisPage);
		File mine = new File(FileUtils.getStorageRoot(), "mytypes.txt");
		Files.write(mine.toPath(), "1,3,5|Major\n1,b3,5|minor\n".getBytes(StandardCharsets.UTF_8));
		page.importTypesClick(null);
		// The confirm dialog's positive button leads on to the file chooser for the import file.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle(50);
		chooseFile(page, "mytypes.txt");
		// The imported types replace the first lines of the types file and the loaded library, so
		// entry 1 is labelled "minor".
		assertEquals(Arrays.asList("1,3,5|Major", "1,b3,5|minor"), FileUtils.readLines(ChordTypesFile.file).subList(0, 2));
		assertEquals("minor", ChordLibrary.chordTypes.get(1).label);
		page.restoreTypesClick(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle(50);
		// Restoring, after its confirmation, writes the built-in types back, with the minor type
		// labelled "m" again.
		assertEquals("1,b3,5|m", FileUtils.readLines(ChordTypesFile.file).get(1));
		assertEquals("m", ChordLibrary.chordTypes.get(1).label);
	}

	/** Picks the file by its name in the file chooser the page started; the page gets the choice. */
	static void chooseFile(Activity page, String name) throws Exception
	{
		FileChooserActivity browser = (FileChooserActivity) TestApp.startNext(page);
		ListView files = browser.findViewById(R.id.fileList);
		// The chooser lists its folder asynchronously, so the loop waits for a non-empty list.
		TestApp.waitUntil(() -> files.getAdapter() != null && files.getAdapter().getCount() > 0);
		for (int i = 0; i < files.getAdapter().getCount(); i++)
		{
			// Every row whose title equals the name is clicked. If none matches, nothing is
			// clicked and the page gets no file.
			if (((ChartSeries) files.getAdapter().getItem(i)).getTitle().equals(name))
			{ shadowOf(files).performItemClick(i); }
		}
		TestApp.returnTo(page, browser);
	}

	/** Picks an entry of the list dialog shown last. */
	static void pick(String entry)
	{
		// Items are matched by their toString() text. The first match is clicked; with no match it
		// throws, naming the entry.
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < list.getListView().getCount(); i++)
		{
			if (list.getListView().getItemAtPosition(i).toString().equals(entry))
			{
				shadowOf(list.getListView()).performItemClick(i);
				return;
			}
		}
		throw new AssertionError(entry);
	}

	static void slide(Activity page, int id, int progress)
	{
		SeekBar bar = page.findViewById(id);
		// Calls the page's listener directly with fromUser set to true. The bar's own progress is
		// not changed; only the listener sees the value.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
	}
}
