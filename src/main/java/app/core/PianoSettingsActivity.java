/*
 * Settings page for the piano view. onCreate loads static AppSettings and Settings2 values into
 * checkboxes and spinners. saveSettings reads them back, applies the note-name language and
 * enforces the loop-count rules before calling prefs.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvira.midiloopsfree.R;

public class PianoSettingsActivity extends BaseActivity2 {
	/**
	 * Public and static; its length also sets how many key-height options are built.
	 */
	public static float[] playbackSpeeds = new float[] { 1f, 1.25f, 1.5f, 1.75f, 2.2f, 2.75f, 3.2f };
	/**
	 * The order here is the spinner index stored in Settings2.colorMode.
	 */
	private static String[] colorModes = new String[] {
		"green",
		"by note pitch",
		"use colors from notes canvas"
	};

	/**
	 * Relabels the first, second and last entries, so seven entries end with "7 (largest)". It
	 * needs at least two entries, because index 1 is always written.
	 */
	public static String[] getPianoKeyHeightOptions(){
		final String[] pianoKeyHeightOptions = StringUtils.rangeArray(1, playbackSpeeds.length, 1);
		pianoKeyHeightOptions[0] = "1 (smallest)";
		pianoKeyHeightOptions[1] = "2 (default)";
		pianoKeyHeightOptions[pianoKeyHeightOptions.length-1] = ""+pianoKeyHeightOptions.length + " (largest)";
		return pianoKeyHeightOptions;
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityTracker.restoreOrientation(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestNoTitleWindow();
		setContentView(R.layout.activity_settings_piano);
		// Both early returns happen after the layout is set, and they stop before any control is
		// filled when either helper reports true.
		if (restartIfLauncherRoot())
			return;
		if (finishIfNullResult(null, prefs))
			return;

		findCheckBox(R.id.chkShowPiano).setChecked(AppSettings.ready);
		setupSpinner(R.id.cbPianoNoteNamesMode, LabelMode.labels, AppSettings.queueIndex);
		findSpinner(R.id.cbPianoNoteNamesMode).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id) {
				// Positions 2 and above only show a warning; the selection itself is kept.
				if (pos >= 2)
					showInfoMessage("Warning", "Drawing many note names can result in a slight visualisation lag (noticeable stutter) on some devices (depending on the device capabilities). In this case you should choose the option 'on pressed keys'!");
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
			}
		});
		setupSpinner(R.id.cbNoteNamesCulture, ScalePresets.cultures, AppSettings.skipCount);
		findCheckBox(R.id.chkPianoAutoWidth).setChecked(AppSettings.locked);
		setupSpinner(R.id.cbPianoKeyColoring, colorModes, Settings2.colorMode);
		// The returned value is written back, so AppSettings.tempo may be adjusted by
		// setupSpinner.
		AppSettings.tempo = setupSpinner(R.id.cbPianoKeyHeight, getPianoKeyHeightOptions(), AppSettings.tempo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (finishIfNull(prefs))
			return;
	}

	@Override
	protected int getPageButtonId() {
		return R.id.btnPianoPage;
	}

	@Override
	protected boolean saveSettings() {
		try	{
			if (prefs == null)
				return true;

			// The loop-count checks below run after this read, so they can override the piano
			// checkbox value.
			AppSettings.ready = findCheckBox(R.id.chkShowPiano).isChecked();
			AppSettings.queueIndex = getSpinnerSelection(R.id.cbPianoNoteNamesMode);
			AppSettings.locked = findCheckBox(R.id.chkPianoAutoWidth).isChecked();
			AppSettings.tempo = getSpinnerSelection(R.id.cbPianoKeyHeight);
			AppSettings.skipCount = getSpinnerSelection(R.id.cbNoteNamesCulture);
			// Applies the saved culture index to NoteNames as part of saving.
			NoteNames.setLanguageByIndex(AppSettings.skipCount);
			Settings2.colorMode = getSpinnerSelection(R.id.cbPianoKeyColoring);
			// Loop count 1 forces the piano on. Loop count 2 turns it off, with a toast, if it was
			// checked. Any other value keeps the checkbox value.
			if (AppSettings.loopCount == 1)
				AppSettings.ready = true;
			else if (AppSettings.loopCount == 2 && AppSettings.ready) {
				showShortToast("Can't show piano when 'File list' view mode is selected!");
				AppSettings.ready = false;
			}



			prefs.wasPlaying();
		}
		catch(Exception ex) {
		}
		// Returns true even when prefs is null or a write threw.
		return true;
	}

	@Override
	protected void saveAndExit() {
		saveSettings();
		finish();
	}
}
