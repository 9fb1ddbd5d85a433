package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvira.midiloopsfree.R;

public class PianoSettingsActivity extends BaseActivity2 {
	/**
	 * The number of entries here also sets how many key-height options exist (1 to 7).
	 */
	public static float[] playbackSpeeds = new float[] { 1f, 1.25f, 1.5f, 1.75f, 2.2f, 2.75f, 3.2f };
	private static String[] colorModes = new String[] {
		"green",
		"by note pitch",
		"use colors from notes canvas"
	};

	public static String[] getPianoKeyHeightOptions(){
		// Labels run from "1" to the array length; the first, second and last entries are renamed.
		final String[] pianoKeyHeightOptions = StringUtils.rangeArray(1, playbackSpeeds.length, 1);
		pianoKeyHeightOptions[0] = "1 (smallest)";
		pianoKeyHeightOptions[1] = "2 (default)";
		pianoKeyHeightOptions[pianoKeyHeightOptions.length-1] = ""+pianoKeyHeightOptions.length + " (largest)";
		return pianoKeyHeightOptions;
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityTracker.track(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestNoTitleWindow();
		setContentView(R.layout.activity_settings_piano);
		if (restartIfLauncherRoot())
			return;
		if (finishIfNullResult(null, settings))
			return;

		findCheckBox(R.id.chkShowPiano).setChecked(SynthSettings.ready);
		setupSpinner(R.id.cbPianoNoteNamesMode, LabelMode.labels, SynthSettings.queueIndex);
		findSpinner(R.id.cbPianoNoteNamesMode).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id) {
				// Indices 2 and up draw many note names, so a performance warning is shown.
				if (pos >= 2)
					showInfoMessage("Warning", "Drawing many note names can result in a slight visualisation lag (noticeable stutter) on some devices (depending on the device capabilities). In this case you should choose the option 'on pressed keys'!");
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
			}
		});
		setupSpinner(R.id.cbNoteNamesCulture, ScalePresets.cultures, SynthSettings.skipCount);
		findCheckBox(R.id.chkPianoAutoWidth).setChecked(SynthSettings.locked);
		setupSpinner(R.id.cbPianoKeyColoring, colorModes, Settings2.keyColoringMode);
		// The returned value is written back, so SynthSettings.tempo may be adjusted by
		// setupSpinner.
		SynthSettings.tempo = setupSpinner(R.id.cbPianoKeyHeight, getPianoKeyHeightOptions(), SynthSettings.tempo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (finishIfNull(settings))
			return;
	}

	@Override
	protected int getPageButtonId() {
		return R.id.btnPianoPage;
	}

	@Override
	protected boolean saveSettings() {
		try	{
			if (settings == null)
				return true;

			SynthSettings.ready = findCheckBox(R.id.chkShowPiano).isChecked();
			SynthSettings.queueIndex = getSpinnerSelection(R.id.cbPianoNoteNamesMode);
			SynthSettings.locked = findCheckBox(R.id.chkPianoAutoWidth).isChecked();
			SynthSettings.tempo = getSpinnerSelection(R.id.cbPianoKeyHeight);
			SynthSettings.skipCount = getSpinnerSelection(R.id.cbNoteNamesCulture);
			// The note-name language is applied right away, as well as being stored.
			NoteNames.setLanguageByIndex(SynthSettings.skipCount);
			Settings2.keyColoringMode = getSpinnerSelection(R.id.cbPianoKeyColoring);
			// View mode 1 forces the piano on; mode 2 forces it off and tells the user why.
			if (SynthSettings.loopCount == 1)
				SynthSettings.ready = true;
			else if (SynthSettings.loopCount == 2 && SynthSettings.ready) {
				showShortToast("Can't show piano when 'File list' view mode is selected!");
				SynthSettings.ready = false;
			}



			// Exceptions from here or the reads above are swallowed; the method still returns
			// true.
			settings.wasPlaying();
		}
		catch(Exception ex) {
		}
		return true;
	}

	@Override
	protected void saveAndExit() {
		saveSettings();
		finish();
	}
}
