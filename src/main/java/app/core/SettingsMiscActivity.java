/*
 * Settings page for miscellaneous options. onCreate copies static AppSettings flags into
 * checkboxes and folder paths onto buttons, and saveSettings copies the flags back. The folder
 * pickers and the wav-export picker write their AppSettings paths as soon as a folder is chosen,
 * not at save time. The help buttons show messages or open the help page.
 */
package app.core;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.lorvira.midiloopsfree.R;

/**
 * Settings page for misc options; each checkbox maps to a AppSettings field, and saveSettings
 * must write the same fields back.
 */
public class SettingsMiscActivity extends BaseActivity2 {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestNoTitleWindow();
		setContentView(R.layout.activity_settings_misc);
		if (restartIfLauncherRoot())
			return;
		if (finishIfNullResult(null, prefs))
			return;
		
		setButtonText(R.id.btnDefaultMidiDir, AppSettings.streamName);
		// When the download setting is empty, the button shows the public Downloads folder, but
		// the setting itself stays empty.
		setButtonText(R.id.btnDefaultDownloadDir, StringUtils.isNullOrEmpty(AppSettings.soundFontPath) ? 
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() : 
				AppSettings.soundFontPath);

		findCheckBox(R.id.chkAutoDownloadMidiFile).setChecked(AppSettings.shuffle);
		findCheckBox(R.id.chkDisableScreenSaver).setChecked(AppSettings.pauseOnDuck);
		findCheckBox(R.id.chkAllowMfsInDownloadsOverwriteExistingMfs).setChecked(AppSettings.pedalOn);
		findCheckBox(R.id.chkAlwaysShowMidiFilename).setChecked(AppSettings.visible);
		findCheckBox(R.id.chkChannelViewIfMultipleChans).setChecked(AppSettings.batteryLow);
		findCheckBox(R.id.chkShowExtraZoomAndScrollButtons).setChecked(AppSettings.previewOnly);
		// Below API 19 the immersive checkbox is hidden and never read, so offlineMode keeps its
		// previous value.
		if (Build.VERSION.SDK_INT >= 19)
            findCheckBox(R.id.chkImmerseMode).setChecked(AppSettings.offlineMode);
		else
            setViewInvisibleById(R.id.chkImmerseMode, true);
		findCheckBox(R.id.chkHideToolbarControlsWhilePlaying).setChecked(AppSettings.errorOccurred);
		
		findCheckBox(R.id.chkIsDiagnosticMode).setChecked(AppSettings.diagnosticMode);
		
		findCheckBox(R.id.chkSaveScreenOrientationLock).setChecked(AppSettings.enabled);
		findCheckBox(R.id.chkAutoSavePitchSpeed).setChecked(AppSettings.duckingActive);
		
		// The wav export button text comes from the current setting, not from a checkbox.
		updateWavExportDirText();
	}

	public void selectWaveExportDir(View v) {
		showListDialog(new String[]{"same as original file", "Select a folder..."}, "Save wav files in", new PendingTask() {
			@Override
			public void run() {
				// priority carries the chosen row. 0 clears the export folder to empty, which
				// means the same dir as the source file. 1 asks for a folder, and any other value
				// changes nothing.
				if (this.priority == 0) {
					AppSettings.instrumentName = "";
					updateWavExportDirText();
				}
				else if (this.priority == 1) {
					promptForInput("Select a wav files export folder:", new LoadTask() {
						@Override
						public void run() {
							// A null file leaves the export folder as it was.
							if (this.file != null)	{
								AppSettings.instrumentName = this.file.getAbsolutePath();
								updateWavExportDirText();
							}
						}
					});
				}
			}

		}, false);

	}
	
	private void updateWavExportDirText() {
		// A null or empty path shows the fallback text instead of a path.
		String txt = StringUtils.isNullOrEmpty(AppSettings.instrumentName) ? "use same dir as original file" : AppSettings.instrumentName;
		setButtonText(R.id.btnExportDirWav, txt);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityTracker.restoreOrientation(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (finishIfNull(prefs))
			return;
	}
	
	public void selectDefMidiDirClick(View v) {
		promptForInput("Select the default MIDI files folder:", new LoadTask() {
			@Override
			public void run() {
				// The folder is written to AppSettings right away, so this change does not depend
				// on saveSettings running.
				if (this.file != null)	{
					setButtonText(R.id.btnDefaultMidiDir, this.file.getAbsolutePath());
					AppSettings.streamName = this.file.getAbsolutePath();
				}
			}
		});
	}

	public void selectDefDownloadDirClick(View v) {
		promptForInput("Select the default 'Downloads' folder:", new LoadTask() {
			@Override
			public void run() {
				// Same pattern for the Downloads folder: the button and the setting change
				// together, and only when a folder was returned.
				if (this.file != null)	{
					setButtonText(R.id.btnDefaultDownloadDir, this.file.getAbsolutePath());
					AppSettings.soundFontPath = this.file.getAbsolutePath();
				}
			}
		});
	}

	public void helpAutoDownloadClick(View v) {
		// Shows the usage steps only when AudioPlatformInfo reports a supported release. Otherwise
		// it shows a not-available message, with an extra sentence when isRuntimeVersionNewer is
		// true.
		if (AudioPlatformInfo.isSupportedRelease())
			showInfoMessage("Help", "If activated, then each time you copy a MIDI file url into clipboard, this midi file will be downloaded*** " +
				"and opened in this app (***Note: this will not work in 'background' playing mode, ie. after you pressed 'Exit - Keep playing'!)):\n" +
				"To use this function, you'll have to copy a MIDI file link (starting with 'http...' and ending with '.mid' or '.kar') into the clipboard first:\n" +
				"\n1. Open a MIDI resources site in the internet browser." + 
    			"\n2. Press long on a MIDI file link" +
    			"\n3. Choose 'copy url' from the opening context menu");
		else 
			showInfoMessage("Not available", "This feature is only available in Android 3.0 or higher versions!" + 
        			(AudioPlatformInfo.isRuntimeVersionNewer() ? "\nIf your actual Android version is higher then you'll probably use a rooted device which is also not supported " : ""));
	}

	public void helpMfsFromDownloadsClick(View v) {
		// The target section is passed to HelpActivity through a static field set before starting
		// it.
		HelpActivity.pendingFragment = "mfssharing";
		startActivityOf(HelpActivity.class);
	}
	
	@Override
	protected int getPageButtonId() {
		return R.id.btnMiscPage;
	}
	
	@Override
	protected boolean saveSettings() {
		try	{
			if (prefs == null)
				return true;
			
			// Writes back the same flags that onCreate loaded, but not the folder paths, which the
			// pickers already stored.
			AppSettings.shuffle = findCheckBox(R.id.chkAutoDownloadMidiFile).isChecked();
			AppSettings.pauseOnDuck = findCheckBox(R.id.chkDisableScreenSaver).isChecked();
			AppSettings.visible = findCheckBox(R.id.chkAlwaysShowMidiFilename).isChecked();
			AppSettings.previewOnly = findCheckBox(R.id.chkShowExtraZoomAndScrollButtons).isChecked();
			AppSettings.errorOccurred = findCheckBox(R.id.chkHideToolbarControlsWhilePlaying).isChecked();			
			AppSettings.pedalOn = findCheckBox(R.id.chkAllowMfsInDownloadsOverwriteExistingMfs).isChecked();
			AppSettings.enabled = findCheckBox(R.id.chkSaveScreenOrientationLock).isChecked();
			// diagnosticModeClick also writes diagnosticMode when the box is tapped, so both paths
			// store the same checkbox state.
			AppSettings.diagnosticMode = findCheckBox(R.id.chkIsDiagnosticMode).isChecked();

			AppSettings.batteryLow = findCheckBox(R.id.chkChannelViewIfMultipleChans).isChecked();

			if (Build.VERSION.SDK_INT >= 19)
				AppSettings.offlineMode = findCheckBox(R.id.chkImmerseMode).isChecked();

			AppSettings.duckingActive = findCheckBox(R.id.chkAutoSavePitchSpeed).isChecked();
		}
		catch(Exception ex) {
		}
		// Returns true even when prefs is null or a read threw.
		return true;
	}
	
	@Override
	protected void saveAndExit() {
		saveSettings();
		finish();
	}
	
	public void diagnosticModeClick(View v) {
		// Takes effect at once, and shows the restart hint only when the mode is turned on.
		AppSettings.diagnosticMode = findCheckBox(R.id.chkIsDiagnosticMode).isChecked();
		if (AppSettings.diagnosticMode)
			showInfoMessage("Debug mode active", "Now please restart the app and reproduce the app error/ app crash!");
	}
}
