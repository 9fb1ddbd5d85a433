/*
 * Loads a MIDI file through the shared static presenter and shows it on a keyboard, a chord and
 * lyrics sheet, a track list and a grid of marks, with transport, tempo, transpose, A-B loop and
 * mixer controls. The presenter calls back through onChanged into refreshControls, which rebuilds
 * the views when a different path is loaded. refreshControls also restarts followPlayback, a 40 ms
 * poll that moves the keys, sheet cursor, seek bar and clock during playback. Other screens
 * receive their data through static fields and are started for a result, and onActivityResult
 * applies their outcome and always ends with refreshControls. A Ticker reports USB devices, and
 * midiOutClick streams the file to a device's output port.
 */
package com.lorvira.midiloopsfree;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.IBinder;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.un4seen.bass.BASS;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.core.ActivityTracker;
import app.core.AdBanner;
import app.core.AppRepository;
import app.core.AppEntry;
import app.core.AppSettings;
import app.core.AsyncTaskCallback;
import app.core.BannerAdHelper;
import app.core.BaseActivity;
import app.core.BaseActivity2;
import app.core.BeforeMidiExportActivity;
import app.core.ChordLibrary;
import app.core.ChordTypeEditActivity;
import app.core.ChordTypesFile;
import app.core.ExitAdActivity;
import app.core.FileActionCallback;
import app.core.FileScanner;
import app.core.FileUtils;
import app.core.FlaggedBase;
import app.core.InstrumentInfo;
import app.core.InterstitialAdManager;
import app.core.KaraokeSettingsActivity;
import app.core.KeyboardView;
import app.core.LabelDrawer;
import app.core.LoadStatus;
import app.core.LoadTask;
import app.core.MapPresetListener;
import app.core.MarkerListAdapter;
import app.core.MarkerList;
import app.core.MidiEvent;
import app.core.MidiFile;
import app.core.MidiOut;
import app.core.MidiOutputConfig;
import app.core.MidiPlayer;
import app.core.PlaybackInfo;
import app.core.PlayerService;
import app.core.PendingTask;
import app.core.PlaylistsActivity;
import app.core.ProgramChangeActivity;
import app.core.SheetView;
import app.core.SoundfontActivity;
import app.core.StringUtils;
import app.core.SynthPlayer;
import app.core.Task;
import app.core.Ticker;
import app.core.TrackEvent;
import app.core.TrackListAdapter;
import app.core.TrackListView;
import app.core.UsbAttachListener;
import app.core.UsbDetachListener;
import app.core.UsbMidiUtils;
import app.core.UsbOutputPort;
import app.core.VendorIdRegistry;
import app.core.VolumeController;

import com.lorvira.appbase.Model.Drawing.Test.InteractiveGraphView3;

/**
 * The main screen: the loaded file with its transport controls, mixer and menu. It owns the
 * presenter (the controller of the player) and hands it to the other screens.
 */
public class MainActivity extends BaseActivity implements UsbAttachListener, UsbDetachListener
{
	/**
	 * The live screen; onDestroy clears it only while it still points to the screen being
	 * destroyed, so a newer screen stays reachable for handleWasLaunchedByOpenWith.
	 */
	public static MainActivity instance;
	/**
	 * Static so that it can outlive this screen while PlayerService plays; onCreate builds a new
	 * one unless one exists and the service is running.
	 */
	public static MapPresetListener presenter;
	/**
	 * Set only in refreshControls, from the player's channel state; followPlayback and
	 * handleBackPress read it.
	 */
	public static boolean isPlaying;
	public static Runnable openWithRunnable = new OpenWithRunnable();
	public static FileActionCallback pendingTask;

	/**
	 * These tell the results of the open and export screens apart in onActivityResult.
	 */
	static final int openRequestCode = 7001;
	static final int exportRequestCode = 7002;

	FileScanner scanner;
	private SeekBar seekPosition;
	private BannerAdHelper bannerAdHelper;
	private Ticker usbInput;
	private UsbDevice usbDevice;
	private SynthPlayer midiOutPlayer;
	private ServiceConnection playerConnection;
	private KeyboardView keyboard;
	private SheetView sheet;
	private TrackListView trackList;
	/**
	 * The shown song's notes with their note-offs paired, sorted; empty until showSong runs on a
	 * loaded song.
	 */
	private ArrayList<MidiEvent> notes = new ArrayList<>();
	/**
	 * Created on the UI thread during field initialisation, so the followPlayback posts run there.
	 */
	private final Handler viewsHandler = new Handler();
	/** While playing, the keyboard lights the sounding notes and the sheet follows the position. */
	private final Runnable followPlayback = new Runnable() {
		public void run()
		{
			int tick = presenter.getPosition();
			// When playback is stopped the keyboard gets -1 instead of the tick, while the sheet
			// and seek bar still follow the position.
			keyboard.showNotesAt(notes, isPlaying ? tick : -1);
			sheet.setCursorTick(tick);
			seekPosition.setProgress(tick);
			int stream = presenter.player.getStreamHandle();
			// The clock comes from the stream's byte position, not from the tick; a negative
			// result is clamped, so it shows 0:00.
			int seconds = Math.max(0, (int) BASS.BASS_ChannelBytes2Seconds(stream, BASS.BASS_ChannelGetPosition(stream, BASS.BASS_POS_BYTE)));
			// Minutes and zero-padded seconds: 75 gives "1:15" and 65 gives "1:05".
			setTextViewText(R.id.txtPosition, seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60);
			// Removing any pending post first keeps only one poll queued, even though
			// refreshControls also calls run directly.
			viewsHandler.removeCallbacks(this);
			// The poll ends once playback stops; the next refreshControls that finds the player
			// active starts it again.
			if (isPlaying)
			{ viewsHandler.postDelayed(this, 40); }
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// On this early return usbInput stays null, and onDestroy checks that before releasing
		// BASS.
		if (restartIfLauncherRoot())
		{ return; }
		requestNoTitleWindow();
		appNameRes = R.string.app_name;
		// Preferences load before anything below reads AppSettings.
		loadPreferences();
		// Read from the same "userPref" file that onPause writes them back to.
		VendorIdRegistry.loadVendorIds(getSharedPreferences("userPref", 0));
		AppSettings.launchCount++;
		setContentView(R.layout.activity_main);
		instance = this;
		String storageDir = getStorageDirectory(getAppName());
		// Without a storage directory, the soundfont paths and the chord type file stay unset.
		if (storageDir != null)
		{
			AppSettings.SoundFontDefaults.baseDirectory = storageDir + "/soundfonts";
			AppSettings.SoundFontDefaults.A1GeneralMidi.localPath = AppSettings.SoundFontDefaults.baseDirectory + "/" + AppSettings.SoundFontDefaults.A1GeneralMidi.fileName;
			ChordTypesFile.file = new File(storageDir, "chordtypes.txt");
			// A failed copy or read is logged, and startup goes on.
			try
			{
				// Copied only when missing, so a user's edits to the file are kept.
				if (!ChordTypesFile.file.exists())
				{ FileUtils.copyAsset(this, "chordtypes.txt", ChordTypesFile.file.getAbsolutePath()); }
				ChordLibrary.getInstance().loadChordTypes(FileUtils.readLines(ChordTypesFile.file));
				// the default soundfont and the metronome's, shipped as assets
				new File(AppSettings.SoundFontDefaults.baseDirectory).mkdirs();
				// The default soundfont and the metronome font are each copied only if absent.
				for (String font : new String[] { AppSettings.SoundFontDefaults.A1GeneralMidi.fileName, "metronome.sf2" })
				{
					if (!new File(AppSettings.SoundFontDefaults.baseDirectory, font).exists())
					{ FileUtils.copyAsset(this, font, AppSettings.SoundFontDefaults.baseDirectory + "/" + font); }
				}
			}
			catch (java.io.IOException e)
			{ logException(e); }
		}
		ActivityTracker.restoreOrientation(this);
		VolumeController.getInstance().attach(this);

		// back from the notification while PlayerService plays on: keep its player
		if (presenter == null || !PlayerService.isRunning())
		{ presenter = new MapPresetListener(this, getApplicationInfo().nativeLibraryDir); }
		// The settings pages reach the presenter through this field.
		BaseActivity2.prefs = presenter;
		presenter.onChanged = new Runnable() {
			public void run()
			{ refreshControls(); }
		};
		// Playback pauses while SoundfontActivity loads a font and resumes afterwards.
		SoundfontActivity.preLoadAction = new Runnable() {
			public void run()
			{ presenter.pause(); }
		};
		SoundfontActivity.postLoadAction = new Runnable() {
			public void run()
			{ presenter.play(); }
		};
		// Loads whatever path the caller has put in selectedPath.
		pendingTask = new FileActionCallback() {
			public void run()
			{ loadFile(selectedPath); }
		};
		// Found before refreshControls and followPlayback run, since both of them set it.
		seekPosition = (SeekBar) findViewById(R.id.seekPosition);
		setupViews();
		seekPosition.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
			{
				// Skips the changes that followPlayback makes with setProgress; without this
				// check, every poll would seek the song to the point it is already at.
				if (!fromUser)
				{ return; }
				presenter.setPosition(progress);
				presenter.applyPosition();
			}
			public void onStartTrackingTouch(SeekBar bar) {}
			public void onStopTrackingTouch(SeekBar bar) {}
		});
		// Runs after the soundfonts load: it shows any load error, then opens a pending "open
		// with" file, so that file never loads before its soundfonts.
		AsyncTaskCallback fontsLoaded = new AsyncTaskCallback() {
			public void run()
			{
				if (status != null && !StringUtils.isNullOrEmpty(status.message))
				{ showErrorMessage(status.message); }
				if (OpenMidiActivity.openWithPath != null)
				{ handleWasLaunchedByOpenWith(presenter, false); }
			}
		};
		// The soundfonts load on a worker thread, and fontsLoaded follows on completion.
		executeAsyncTask("Loading soundfont...", new AsyncTaskCallback() {
			public void run()
			{ presenter.loadSoundfonts(MainActivity.this, this); }
		}, fontsLoaded, null);
		refreshControls();
		// The USB device listener; onDestroy stops it.
		usbInput = new Ticker(this, false);
		usbInput.start();
		AppRepository.loadAppInfos(getFilesDir(), false);
		AdBanner.loadDrawables(AppRepository.appInfos);
		// Only the free edition shows a banner; otherwise bannerAdHelper stays null, which
		// onResume and onDestroy check.
		if (isFreeEdition())
		{
			bannerAdHelper = new BannerAdHelper(this, true, false, getFilesDir());
			bannerAdHelper.setupBanner(false, R.id.bannerContainer, null);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (bannerAdHelper != null)
		{ bannerAdHelper.tryRefresh(); }
	}

	/** Loads the file that OpenMidiActivity was opened with ("open with"). */
	public static void handleWasLaunchedByOpenWith(MapPresetListener presenter, boolean running)
	{
		// The path is taken and cleared first so that it loads only once; if no screen is live, it
		// is dropped.
		String path = OpenMidiActivity.openWithPath;
		OpenMidiActivity.openWithPath = null;
		if (path != null && instance != null)
		{ instance.loadFile(path); }
	}

	/** Runs background on a worker thread, then postExecute on the UI thread. */
	public void runWithCallbacks(String message, Runnable background, Runnable postExecute, Runnable cancel)
	{
		executeAsyncTask(message, background, postExecute, cancel);
	}

	/**
	 * On failure the loader's message is shown and the views keep the previous song; on success
	 * the views switch to the new song.
	 */
	public void loadFile(String path)
	{
		LoadStatus status = new LoadStatus("");
		if (!presenter.loadMidi(path, status, null, false))
		{
			showErrorMessage(status.message);
			return;
		}
		showSong();
	}

	/** The keyboard plays a touched key on the loaded song's stream; the track list opens the mixer at a tapped track. */
	void setupViews()
	{
		keyboard = (KeyboardView) findViewById(R.id.keyboardView);
		sheet = (SheetView) findViewById(R.id.sheetView);
		keyboard.setPlayMode(true);
		// A press toggles the key: a key that is already lit is sent velocity 0, and any other key
		// velocity 100.
		keyboard.grid.pressTask = new Task() {
			public void run()
			{ playKey(code, keyboard.grid.isVelocitySet(code) ? 0 : 100); }
		};
		// A release sounds the key at 100 when enabled, and otherwise turns it off.
		keyboard.grid.releaseTask = new FlaggedBase() {
			public void run()
			{ playKey(code, enabled ? 100 : 0); }
		};
		trackList = new TrackListView();
		trackList.horizontal = false;
		((InteractiveGraphView3) findViewById(R.id.trackListView)).setObjectDrawer(trackList);
		trackList.leftPanel = new LabelDrawer() {
			public void run()
			{
				// Opens the mixer list if it is hidden, then scrolls it to the tapped track, found
				// by its index among the track list's items.
				if (findListView(R.id.lvTracks).getVisibility() != View.VISIBLE)
				{ mixerClick(null); }
				findListView(R.id.lvTracks).setSelection(trackList.getItems().indexOf(track));
			}
		};
		// Runs last, since it needs keyboard, sheet and trackList to be set above.
		showSong();
	}

	/** Lights a key and sounds it on the loaded song's stream (velocity 0: off). */
	void playKey(int note, int velocity)
	{
		keyboard.grid.setVelocity(note, velocity);
		// The note goes to the loaded song's BASS stream, so it sounds through the same soundfont
		// as the song.
		MidiOut.sendNotes(presenter.player.getStreamHandle(), Collections.singletonList(note), velocity);
	}

	/** The song the keyboard, sheet and track list show; the playlist can move on to another by itself. */
	private String shownSong;

	/** Puts the loaded song on the keyboard, the chord/lyrics sheet and the track list, with the Piano, Karaoke and Chords pages' settings. */
	void showSong()
	{
		// Labels and colours are set even when nothing is loaded.
		keyboard.grid.labelMode = AppSettings.queueIndex;
		ArrayList<String> noteColors = presenter.loadSecondNameList();
		// Colours repeat by pitch class: note 60 takes entry 0 and note 61 takes entry 1, so the
		// list needs at least 12 valid colour strings or parseColor throws.
		for (int i = 0; i < 128; i++)
		{ keyboard.grid.noteColors[i] = Color.parseColor(noteColors.get(i % 12)); }
		if (!presenter.isLoaded)
		{ return; }
		// Recorded before the views are built, so refreshControls sees this song as shown and does
		// not rebuild them.
		shownSong = presenter.currentPath;
		// The A-B button starts again at "A-B" for every new song.
		loopStart = -1;
		looping = false;
		setButtonText(R.id.btnLoop, "A-B");
		notes = MidiEvent.pairNoteOffs(presenter.notes);
		Collections.sort(notes);
		int ppqn = (int) presenter.player.streamInfo.ppqn, length = presenter.getTrackLength();
		// Bars are cut from the song's measures at its ppqn, up to its length in ticks.
		ArrayList<InstrumentInfo> bars = SheetView.bars(presenter.measures, ppqn, length);
		// chord analysis is a paid feature: the free edition's Chords page keeps both switches off
		ArrayList<MarkerList> chords = AppSettings.muteOnFocus || AppSettings.fromCache ? SheetView.findChords(notes, bars, ppqn, MidiOut.getMarkers(presenter.player.getStreamHandle())) : new ArrayList<MarkerList>();
		sheet.setSong(presenter.player.markerTracker, bars, ppqn, chords);
		showTracks();
		showMarks();
	}

	/** The song's marks; a touched one moves the play position to it. */
	void showMarks()
	{
		// The adapter gets a copy of the presenter's markers.
		MarkerListAdapter adapter = new MarkerListAdapter(this, R.layout.marker_item, new ArrayList<TrackEvent>(presenter.getMarkers()));
		adapter.clickHandler = new AsyncTaskCallback() {
			public void run()
			{
				// The touched item's tag holds its TrackEvent, and the play position jumps to that
				// event's tick.
				presenter.setPosition(((TrackEvent) tag).tick);
				presenter.applyPosition();
			}
		};
		GridView marks = (GridView) findViewById(R.id.gvMarks);
		marks.setAdapter(adapter);
		// The grid is hidden when the song has no marks.
		setViewGone(marks, adapter.getCount() == 0);
	}

	void showTracks()
	{
		// A view that has not been laid out yet reports width 0.
		trackList.layoutState.maxWidth = findViewById(R.id.trackListView).getWidth();
		trackList.setItems(presenter.getTrackNames());
		findViewById(R.id.trackListView).invalidate();
	}

	void refreshControls()
	{
		// The only place isPlaying is updated, from the player's actual channel state.
		isPlaying = presenter.player.isChannelActive();
		// A different loaded path, as when the playlist moves on by itself, rebuilds the song
		// views.
		if (presenter.isLoaded && !presenter.currentPath.equals(shownSong))
		{ showSong(); }
		setButtonText(R.id.btnPlayPause, isPlaying ? "Pause" : "Play");
		setTextViewText(R.id.txtFileTitle, presenter.isLoaded ? FileUtils.getFileName(presenter.currentPath) : "No file loaded");
		// The seek bar counts in the same ticks that followPlayback feeds it.
		seekPosition.setMax(presenter.getTrackLength());
		setTextViewText(R.id.txtTempo, presenter.project.tempo + "%");
		setTextViewText(R.id.txtTranspose, String.valueOf(presenter.transpose));
		sheet.tab.textIndex = presenter.transpose;
		// Refreshes the position views at once and either starts or ends the poll.
		followPlayback.run();
	}

	public void openClick(View view)
	{
		// Created here if absent, so OpenMidiActivity always has a list.
		if (OpenMidiActivity.midiFilePaths == null)
		{ OpenMidiActivity.midiFilePaths = new ArrayList<>(); }
		OpenMidiActivity.pickResult = new PendingTask() {
			public void run()
			{
				// The picker's answer comes in priority: 0 opens label as a folder, 1 opens one of
				// two download pages chosen by retryCount, and 2 loads label as a file.
				if (priority == 0)
				{ openFolder(new File(label)); }
				else if (priority == 1)
				{ openUrl(retryCount == 1 ? "https://files.example/midi/" : "https://downloads.example/midi/"); }
				else if (priority == 2)
				{ loadFile(label); }
			}
		};
		startActivityForResultOf(OpenMidiActivity.class, openRequestCode);
	}

	void openFolder(File folder)
	{
		// Only the listed extensions are offered, and nothing loads if the browser returns no
		// file.
		openFileBrowser("Open MIDI file", folder, new LoadTask() {
			public void run()
			{
				if (file != null)
				{ loadFile(file.getAbsolutePath()); }
			}
		}, ".mid", ".midi", ".kar", ".sty");
	}

	public void playPauseClick(View view)
	{
		if (!presenter.isLoaded)
		{ return; }
		// Toggles by the player's real state rather than by isPlaying, which may be stale until
		// the next refresh.
		if (presenter.player.isChannelActive())
		{ presenter.pause(); }
		else
		{ presenter.play(); }
	}

	public void stopClick(View view)
	{
		presenter.stop();
	}

	public void tempoDownClick(View view)
	{
		// Steps of 10% with a floor of 10%: 15 goes to 10, not 5; there is no upper limit.
		presenter.setTempo(Math.max(10, presenter.project.tempo - 10));
	}

	public void tempoUpClick(View view)
	{
		presenter.setTempo(presenter.project.tempo + 10);
	}

	public void transposeDownClick(View view)
	{
		// Transpose has no bounds here; updatePitch applies it.
		presenter.transpose--;
		presenter.updatePitch();
	}

	public void transposeUpClick(View view)
	{
		presenter.transpose++;
		presenter.updatePitch();
	}

	/**
	 * loopStart is -1 until A is set; looping is true only while an A-B loop runs.
	 */
	private int loopStart = -1;
	private boolean looping;

	/** A-B loop: the first press sets A, the second sets B and loops A-B, the third ends the loop. */
	public void loopClick(View view)
	{
		if (looping)
		{
			presenter.clearLoop();
			looping = false;
			loopStart = -1;
		}
		else if (loopStart < 0)
		{ loopStart = presenter.getPosition(); }
		else
		{
			// B is the current position: A at tick 480 and B at tick 1920 loop ticks 480 to 1920.
			presenter.setLoop(loopStart, presenter.getPosition());
			looping = true;
		}
		// The label follows the state: "A-B" with nothing set, "A-.." with only A, and "A-B on"
		// while looping.
		setButtonText(R.id.btnLoop, looping ? "A-B on" : loopStart >= 0 ? "A-.." : "A-B");
	}

	public void settingsClick(View view)
	{
		BaseActivity2.prefs = presenter;
		// Opens whichever settings page BaseActivity2 names as current; its result is handled
		// under pageRequestCode.
		startActivityForResultOf(BaseActivity2.getCurrentPageClass(), BaseActivity2.pageRequestCode);
	}

	public void mixerClick(View view)
	{
		ListView list = findListView(R.id.lvTracks);
		boolean show = list.getVisibility() != View.VISIBLE;
		// A fresh adapter is built each time the list opens, so it shows the current tracks; a
		// change in it redraws the track list.
		if (show)
		{
			TrackListAdapter adapter = new TrackListAdapter(this, R.layout.trackrow, presenter.getItems(), presenter);
			adapter.onChangedCallback = new Runnable() {
				public void run()
				{ showTracks(); }
			};
			list.setAdapter(adapter);
		}
		// Each click switches the list between shown and gone.
		setViewGone(list, !show);
	}

	public void menuClick(View view)
	{
		openOptionsMenu();
	}

	/**
	 * Each title's index is its item id, and the switch in onOptionsItemSelected depends on this
	 * order.
	 */
	static final String[] menuTitles = { "Help", "Contact", "Buy full version", "Share", "Rate", "About", "Release notes", "Other apps", "Lock orientation", "Full screen", "Media volume", "Scan folder", "Export MIDI", "Program change marks", "Recent files" };

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		for (int i = 0; i < menuTitles.length; i++)
		{ menu.add(0, i, i, menuTitles[i]); }
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item)
	{
		// Items 0 to 7 pick an entry whose action runs after the switch; the other items act
		// directly and return true.
		AppEntry entry = null;
		switch (item.getItemId())
		{
			case 0: entry = menuItems.getHelpItem(); break;
			case 1: entry = menuItems.getContactItem(); break;
			case 2: entry = menuItems.getBuyItem(); break;
			case 3: entry = menuItems.getShareItem(); break;
			case 4: entry = menuItems.getRateItem(); break;
			case 5: entry = menuItems.getAppInfoItem(); break;
			case 6: entry = menuItems.getReleaseNotesItem(); break;
			case 7: entry = menuItems.createOtherAppsItem(getFilesDir(), "drumloopsfree"); break;
			case 8:
				// Unlocking resets AppSettings.selectedIndex to -1; locking stores the rotation in
				// ActivityTracker and the lock result in AppSettings.
				if (isOrientationLocked())
				{
					unlockOrientation();
					AppSettings.selectedIndex = -1;
				}
				else
				{
					ActivityTracker.orientation = getDisplayRotation();
					AppSettings.selectedIndex = lockCurrentOrientation();
					ActivityTracker.lockOrientation(this, true);
				}
				return true;
			case 9:
				// Toggles by comparing the decor view's visibility flags with one fixed value; any
				// other flags count as shown.
				if (getWindow().getDecorView().getSystemUiVisibility() == 5894)
				{ showSystemUi(); }
				else
				{ hideSystemUi(); }
				return true;
			case 10:
				// The media volume toggles: below 1 it goes to 1, and at 1 it drops to 0.5.
				VolumeController.getInstance().setVolume(VolumeController.getInstance().getVolume() < 1 ? 1 : 0.5f);
				return true;
			case 11:
				// scan is final so the listener below can use it, and it is the same object as the
				// scanner field.
				final FileScanner scan = scanner = new FileScanner();
				scanner.setFilters(".mid", ".kar", ".midi", ".sty");
				scanner.doneListener = new AsyncTaskCallback() {
					public void run()
					{
						// The paths are copied before the UI post, so the list that is shown
						// cannot change underneath it.
						final ArrayList<String> found = new ArrayList<>(scan.foundPaths);
						runOnUiThread(new Runnable() {
							public void run()
							{ showFoundFiles(found); }
						});
					}
				};
				// The prompt asks for the folder, and ScanTask takes the answer.
				promptForInput("Folder to scan for MIDI files", new ScanTask(this));
				return true;
			case 12:
				// Export needs a loaded song; its settings are passed through static fields before
				// the screen starts.
				if (!presenter.isLoaded)
				{ return true; }
				BeforeMidiExportActivity.project = presenter;
				BeforeMidiExportActivity.selectedLoop = presenter.selectedLoop;
				BeforeMidiExportActivity.fileName = FileUtils.getBaseName(presenter.currentPath);
				BeforeMidiExportActivity.exportDir = presenter.getDisplayName();
				startActivityForResultOf(BeforeMidiExportActivity.class, exportRequestCode);
				return true;
			case 13:
				if (presenter.isLoaded)
				{ showProgramMarks(); }
				return true;
			case 14:
				showNavigationHistory();
				return true;
		}
		// An id outside the handled ones leaves entry null and returns false, so the platform may
		// handle it.
		if (entry != null)
		{ entry.action.run(); }
		return entry != null;
	}

	/** The song's program-change marks: one is edited, or a new one is made at the play position. */
	void showProgramMarks()
	{
		// Row 0 of the dialog is the new mark, so the existing mark at index i is row i + 1.
		final ArrayList<TrackEvent> marks = presenter.project.programMarks;
		ArrayList<String> names = new ArrayList<>();
		names.add("+ New mark at the play position");
		for (TrackEvent mark : marks)
		{ names.add(mark.describe()); }
		showListDialog(names, "Program change marks", new PendingTask() {
			public void run()
			{
				// A negative choice does nothing.
				if (priority < 0)
				{ return; }
				TrackEvent mark = priority > 0 ? marks.get(priority - 1) : new TrackEvent();
				// A new mark is labelled, placed at the play position and added to the project
				// before it is edited.
				if (priority == 0)
				{
					mark.label = "Program change";
					mark.tick = presenter.getPosition();
					presenter.project.addMark(mark);
				}
				// The edit screen gets the project and the mark through static fields;
				// onActivityResult handles its result.
				ProgramChangeActivity.project = presenter;
				ProgramChangeActivity.programChange = mark;
				startActivityForResultOf(ProgramChangeActivity.class, ProgramChangeActivity.requestCode);
			}
		}, true);
	}

	/** The files a scan found: the ones chosen become the playlist, and the first of them is loaded. */
	void showFoundFiles(final ArrayList<String> found)
	{
		ArrayList<String> names = new ArrayList<>();
		for (String path : found)
		{ names.add(FileUtils.getFileName(path)); }
		// The dialog fills chosen with indexes into found.
		final ArrayList<Integer> chosen = new ArrayList<>();
		showMultiSelectList(found.size() + " MIDI files found", names, chosen, new Runnable() {
			public void run()
			{
				// If nothing is chosen, the playlist keeps its old contents.
				if (chosen.isEmpty())
				{ return; }
				presenter.playlist = new ArrayList<>();
				for (int index : chosen)
				{ presenter.playlist.add(found.get(index)); }
				loadFile(presenter.playlist.get(0));
			}
		}, true);
	}

	/** The recent files, for the navigation history grid. */
	@Override
	public void resetAppItems(boolean b)
	{
		// The base items come first, then one entry per recent file, each of which loads its path.
		super.resetAppItems(b);
		if (OpenMidiActivity.midiFilePaths == null)
		{ return; }
		for (final String path : OpenMidiActivity.midiFilePaths)
		{
			appItems.add(new AppEntry(FileUtils.getFileName(path), path, R.drawable.document, new Runnable() {
				public void run()
				{ loadFile(path); }
			}));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == openRequestCode && resultCode == PlaylistsActivity.PICK_RESULT)
		{
			// The chosen playlist's text is split into lines, one path per line, and the first
			// path loads.
			presenter.playlist = presenter.readLines(readStringResult(data));
			if (presenter.playlist.size() > 0)
			{ loadFile(presenter.playlist.get(0)); }
		}
		else if (requestCode == BaseActivity2.pageRequestCode)
		{
			// After any settings page, the settings are applied and committed, edited chord types
			// are saved, lyrics are reloaded once on request, and the song views are rebuilt with
			// the new settings.
			presenter.applySettings();
			presenter.commitSettings();
			ChordTypeEditActivity.persistIfNeeded(this);
			if (KaraokeSettingsActivity.demoViewRequested)
			{
				// Reset first so that the reload happens only once per request.
				KaraokeSettingsActivity.demoViewRequested = false;
				presenter.reloadLyrics();
			}
			showSong();
		}
		else if (requestCode == exportRequestCode && BeforeMidiExportActivity.exportConfirmed)
		{
			// Only a confirmed export runs; the toast names the directory that was set before the
			// export screen opened.
			if (presenter.exportMidi())
			{ showShortToast("MIDI file exported to " + BeforeMidiExportActivity.exportDir); }
			else
			{ showErrorMessage("The MIDI file could not be exported"); }
		}
		else if (requestCode == ProgramChangeActivity.requestCode)
		{
			// A mark that is no longer marked is removed from the project; then the program marks
			// are collected again and the project is saved.
			if (!ProgramChangeActivity.programChange.isMarked())
			{ presenter.project.marks.remove(ProgramChangeActivity.programChange); }
			presenter.project.collectProgramMarks();
			presenter.saveProject();
			showMarks();
		}
		else if (requestCode == ExitAdActivity.requestCode && ExitAdActivity.decisionMade)
		{
			// keepPlaying hands playback to PlayerService, while exit stops the service and closes
			// the screen.
			if (ExitAdActivity.keepPlaying)
			{ keepPlaying(); }
			else if (ExitAdActivity.exitConfirmed)
			{
				stopService(new Intent(this, PlayerService.class));
				finish();
			}
		}
		// Runs after every result, including results that no branch handles.
		refreshControls();
	}

	@Override
	protected void handleBackPress()
	{
		// The interstitial shows first, and the exit screen starts after it.
		InterstitialAdManager.showAd(this, new Runnable() {
			public void run()
			{
				// Cleared before each visit, so an older decision cannot reach onActivityResult.
				ExitAdActivity.decisionMade = false;
				ExitAdActivity.keepPlayingDisabled = isPlaying;
				startActivityForResultOf(ExitAdActivity.class, ExitAdActivity.requestCode);
			}
		});
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Vendor ids, settings and the project are saved on every pause, so they survive the
		// process being killed in the background.
		android.content.SharedPreferences.Editor editor = getSharedPreferences("userPref", 0).edit();
		VendorIdRegistry.saveVendorIds(editor);
		editor.apply();
		presenter.commitSettings();
		presenter.saveProject();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (bannerAdHelper != null)
		{ bannerAdHelper.destroyBanner(); }
		// Only the current screen clears these, since a newer screen may already have set them.
		if (instance == this)
		{
			instance = null;
			// the presenter may outlive this screen (PlayerService plays on): stop refreshing its views
			presenter.onChanged = null;
		}
		// Stops the poll so it no longer touches this screen's views.
		viewsHandler.removeCallbacks(followPlayback);
		if (usbInput != null)
		{ usbInput.stop(); }
		if (midiOutPlayer != null)
		{ midiOutPlayer.stop(); }
		if (playerConnection != null)
		{ unbindService(playerConnection); }
		// usbInput is null when onCreate left early (another instance runs)
		if (isFinishing() && usbInput != null && !PlayerService.isRunning())
		{ MidiPlayer.releaseBass(); }
	}

	/** "Keep playing" on the exit screen: PlayerService plays on (the playlist, else the current file) and this screen closes. */
	void keepPlaying()
	{
		// PlayerService gets the same native library directory the presenter is built with, before
		// the service starts.
		PlayerService.sourcePath = getApplicationInfo().nativeLibraryDir;
		Intent service = new Intent(this, PlayerService.class);
		// Started before binding, so unbinding in onDestroy leaves the service running.
		startService(service);
		playerConnection = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder binder)
			{
				PlayerService player = ((PlayerService.LocalBinder) binder).getService();
				player.attach(presenter.player, presenter, null);
				// The service plays the playlist if it holds the current file, and otherwise a
				// list of that one file, starting at the current file; the screen then finishes.
				player.startPlaylist(presenter.playlist.contains(presenter.currentPath) ? presenter.playlist : new ArrayList<>(Collections.singletonList(presenter.currentPath)), presenter.currentPath);
				finish();
			}
			public void onServiceDisconnected(ComponentName name) {}
		};
		bindService(service, playerConnection, BIND_AUTO_CREATE);
	}

	/** A USB MIDI device came (Ticker): the MIDI-OUT "5 PIN" control shows when the USB page enables it. */
	public void onAttached(UsbDevice device)
	{
		usbDevice = device;
		// The button shows only when both settings are on.
		setViewGoneById(R.id.btnMidiOut, !(AppSettings.dualChannel && AppSettings.hasActiveTracks()));
	}

	public void onDetached(UsbDevice device)
	{
		usbDevice = null;
		// Output playback stops along with the device, and the button hides.
		if (midiOutPlayer != null)
		{ midiOutPlayer.stop(); }
		setViewGoneById(R.id.btnMidiOut, true);
	}

	/** Plays the loaded file to the USB device's MIDI OUT port (SynthPlayer), or stops it. */
	public void midiOutClick(View view)
	{
		// A second press stops a running output.
		if (midiOutPlayer != null && midiOutPlayer.isRunning())
		{
			midiOutPlayer.stop();
			return;
		}
		if (usbDevice == null || !presenter.isLoaded)
		{ return; }
		UsbManager usbManager = (UsbManager) getSystemService(USB_SERVICE);
		// Only the first output port is used, since the loop returns after starting on it; a
		// device with no output port does nothing.
		for (final UsbOutputPort port : UsbMidiUtils.getOutputPorts(usbDevice, usbManager.openDevice(usbDevice), MidiOutputConfig.getFilters(this)))
		{
			// The internal player pauses so that the song does not also sound through the
			// soundfont.
			presenter.pause();
			midiOutPlayer = new SynthPlayer();
			// A failed read shows its message, and nothing starts.
			try
			{ midiOutPlayer.setSource(new MidiFile(new File(presenter.currentPath))); }
			catch (java.io.IOException e)
			{
				showErrorMessage(e.getMessage());
				return;
			}
			// The USB page's settings map onto the player; forcedTrack is fadeLevel minus one.
			midiOutPlayer.forcedTrack = AppSettings.fadeLevel - 1;
			midiOutPlayer.controlChangesEnabled = AppSettings.reverbEnabled;
			midiOutPlayer.programChangesEnabled = AppSettings.starred;
			// The rate scale is 100 divided by the tempo percent: 200% gives 0.5, and 50% gives 2.
			midiOutPlayer.setRateScale(100f / presenter.project.tempo);
			midiOutPlayer.audioOffset = presenter.transpose;
			// Each message the player emits is rebuilt into a status byte and sent to this port:
			// type 9 on channel 0 gives 0x90.
			midiOutPlayer.frameSink = new PlaybackInfo() {
				public void run()
				{ port.sendMidiMessage((type << 4) | channel, data1, data2); }
			};
			midiOutPlayer.start();
			return;
		}
	}
}
