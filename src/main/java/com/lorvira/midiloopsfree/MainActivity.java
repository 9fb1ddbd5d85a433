package com.lorvira.midiloopsfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import java.io.File;
import java.util.ArrayList;

import app.core.ActivityTracker;
import app.core.AdBanner;
import app.core.AppRepository;
import app.core.AppEntry;
import app.core.AppSettings;
import app.core.AsyncTaskCallback;
import app.core.BannerAdHelper;
import app.core.BaseActivity;
import app.core.BaseActivity2;
import app.core.ChordTypeEditActivity;
import app.core.ChordTypesFile;
import app.core.ExitAdActivity;
import app.core.FileActionCallback;
import app.core.FileScanner;
import app.core.FileUtils;
import app.core.InterstitialAdManager;
import app.core.KaraokeSettingsActivity;
import app.core.LoadStatus;
import app.core.LoadTask;
import app.core.MapPresetListener;
import app.core.PendingTask;
import app.core.PlaylistsActivity;
import app.core.SoundfontActivity;
import app.core.StringUtils;
import app.core.TrackListAdapter;
import app.core.VolumeController;

/**
 * The main screen: the loaded file with its transport controls, mixer and menu. It owns the
 * presenter (the controller of the player) and hands it to the other screens.
 */
public class MainActivity extends BaseActivity
{
	public static MainActivity instance;
	public static MapPresetListener presenter;
	public static boolean isPlaying;
	public static Runnable openWithRunnable = new OpenWithRunnable();
	public static FileActionCallback pendingTask;

	static final int openRequestCode = 7001;

	FileScanner scanner;
	String storageDir;
	private SeekBar seekPosition;
	private BannerAdHelper bannerAdHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (restartIfLauncherRoot())
		{ return; }
		requestNoTitleWindow();
		appNameRes = R.string.app_name;
		loadPreferences();
		AppSettings.launchCount++;
		setContentView(R.layout.activity_main);
		instance = this;
		storageDir = getStorageDirectory(getAppName());
		if (storageDir != null)
		{
			AppSettings.SoundFontDefaults.baseDirectory = storageDir + "/soundfonts";
			AppSettings.SoundFontDefaults.A1GeneralMidi.localPath = AppSettings.SoundFontDefaults.baseDirectory + "/" + AppSettings.SoundFontDefaults.A1GeneralMidi.fileName;
			ChordTypesFile.file = new File(storageDir, "chordtypes.txt");
			try
			{
				if (!ChordTypesFile.file.exists())
				{ FileUtils.copyAsset(this, "chordtypes.txt", ChordTypesFile.file.getAbsolutePath()); }
			}
			catch (java.io.IOException e)
			{ logException(e); }
		}
		ActivityTracker.restoreOrientation(this);
		VolumeController.getInstance().attach(this);

		presenter = new MapPresetListener(this, getApplicationInfo().nativeLibraryDir);
		BaseActivity2.prefs = presenter;
		presenter.onChanged = new Runnable() {
			public void run()
			{ refreshControls(); }
		};
		SoundfontActivity.preLoadAction = new Runnable() {
			public void run()
			{ presenter.pause(); }
		};
		SoundfontActivity.postLoadAction = new Runnable() {
			public void run()
			{ presenter.play(); }
		};
		pendingTask = new FileActionCallback() {
			public void run()
			{ loadFile(selectedPath); }
		};
		seekPosition = (SeekBar) findViewById(R.id.seekPosition);
		seekPosition.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
			{
				if (!fromUser)
				{ return; }
				presenter.setPosition(progress);
				presenter.applyPosition();
			}
			public void onStartTrackingTouch(SeekBar bar) {}
			public void onStopTrackingTouch(SeekBar bar) {}
		});
		AsyncTaskCallback fontsLoaded = new AsyncTaskCallback() {
			public void run()
			{
				if (status != null && !StringUtils.isNullOrEmpty(status.message))
				{ showErrorMessage(status.message); }
				if (OpenMidiActivity.openWithPath != null)
				{ handleWasLaunchedByOpenWith(presenter, false); }
			}
		};
		executeAsyncTask("Loading soundfont...", new AsyncTaskCallback() {
			public void run()
			{ presenter.loadSoundfonts(MainActivity.this, this); }
		}, fontsLoaded, null);
		refreshControls();
		AppRepository.loadAppInfos(getFilesDir(), false);
		AdBanner.loadDrawables(AppRepository.appInfos);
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

	public void loadFile(String path)
	{
		LoadStatus status = new LoadStatus("");
		if (!presenter.loadMidi(path, status, null, false))
		{
			showErrorMessage(status.message);
			return;
		}
		refreshControls();
	}

	void refreshControls()
	{
		isPlaying = presenter.player.isChannelActive();
		setButtonText(R.id.btnPlayPause, isPlaying ? "Pause" : "Play");
		setTextViewText(R.id.txtFileTitle, presenter.isLoaded ? FileUtils.getFileName(presenter.currentPath) : "No file loaded");
		seekPosition.setMax(presenter.getTrackLength());
		seekPosition.setProgress(presenter.getPosition());
		setTextViewText(R.id.txtTempo, presenter.project.tempo + "%");
		setTextViewText(R.id.txtTranspose, String.valueOf(presenter.transpose));
	}

	public void openClick(View view)
	{
		if (OpenMidiActivity.midiFilePaths == null)
		{ OpenMidiActivity.midiFilePaths = new ArrayList<>(); }
		OpenMidiActivity.pickResult = new PendingTask() {
			public void run()
			{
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
		presenter.setTempo(Math.max(10, presenter.project.tempo - 10));
	}

	public void tempoUpClick(View view)
	{
		presenter.setTempo(presenter.project.tempo + 10);
	}

	public void transposeDownClick(View view)
	{
		presenter.transpose--;
		presenter.updatePitch();
	}

	public void transposeUpClick(View view)
	{
		presenter.transpose++;
		presenter.updatePitch();
	}

	public void settingsClick(View view)
	{
		BaseActivity2.prefs = presenter;
		startActivityForResultOf(BaseActivity2.getLogText(), BaseActivity2.pageRequestCode);
	}

	public void mixerClick(View view)
	{
		ListView list = findListView(R.id.lvTracks);
		boolean show = list.getVisibility() != View.VISIBLE;
		if (show)
		{ list.setAdapter(new TrackListAdapter(this, R.layout.trackrow, presenter.getItems(), presenter)); }
		setViewGone(list, !show);
	}

	public void menuClick(View view)
	{
		openOptionsMenu();
	}

	static final String[] menuTitles = { "Help", "Contact", "Buy full version", "Share", "Rate", "About", "Release notes", "Other apps", "Lock orientation", "Full screen", "Media volume", "Scan folder" };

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
			case 7: entry = menuItems.createOtherAppsItem(getFilesDir()); break;
			case 8:
				if (isOrientationLocked())
				{ unlockOrientation(); }
				else
				{ ActivityTracker.lockOrientation(this, true); }
				return true;
			case 9:
				hideSystemUi();
				return true;
			case 10:
				VolumeController.getInstance().setVolume(VolumeController.getInstance().getVolume() < 1 ? 1 : 0.5f);
				return true;
			case 11:
				final FileScanner scan = scanner = new FileScanner();
				scanner.setFilters(".mid", ".kar", ".midi", ".sty");
				scanner.doneListener = new AsyncTaskCallback() {
					public void run()
					{
						final ArrayList<String> found = new ArrayList<>(scan.foundPaths);
						runOnUiThread(new Runnable() {
							public void run()
							{ showFoundFiles(found); }
						});
					}
				};
				promptForInput("Folder to scan for MIDI files", new ScanTask(this));
				return true;
		}
		if (entry != null)
		{ entry.action.run(); }
		return entry != null;
	}

	void showFoundFiles(final ArrayList<String> found)
	{
		ArrayList<String> names = new ArrayList<>();
		for (String path : found)
		{ names.add(FileUtils.getFileName(path)); }
		showListDialog(names, found.size() + " MIDI files found", new PendingTask() {
			public void run()
			{
				if (priority >= 0)
				{ loadFile(found.get(priority)); }
			}
		}, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == openRequestCode && resultCode == PlaylistsActivity.PICK_RESULT)
		{
			presenter.playlist = presenter.readLines(readStringResult(data));
			if (presenter.playlist.size() > 0)
			{ loadFile(presenter.playlist.get(0)); }
		}
		else if (requestCode == BaseActivity2.pageRequestCode)
		{
			presenter.applySettings();
			ChordTypeEditActivity.persistIfNeeded(this);
			if (KaraokeSettingsActivity.demoViewRequested)
			{
				KaraokeSettingsActivity.demoViewRequested = false;
				presenter.reloadLyrics();
			}
		}
		else if (requestCode == ExitAdActivity.requestCode && ExitAdActivity.decisionMade)
		{
			if (ExitAdActivity.exitConfirmed || ExitAdActivity.keepPlaying)
			{ finish(); }
		}
		refreshControls();
	}

	@Override
	protected void handleBackPress()
	{
		InterstitialAdManager.showAd(this, new Runnable() {
			public void run()
			{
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
		AppSettings.save(getSharedPreferences("userPref", 0).edit());
		presenter.commitSettings();
		presenter.saveProject();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (bannerAdHelper != null)
		{ bannerAdHelper.resumeBanner(); }
		if (instance == this)
		{ instance = null; }
	}
}
