/*
 * Settings page for slice playback. onCreate copies static AppSettings fields into a checkbox pair
 * and five spinners, and saveSettings copies them back, with saveAndExit running it before
 * finishing. Each spinner stores its selected index, not its text, so the option arrays and any
 * entries inserted at the front define what each stored number means.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;

public class SlicePlaySettingsActivity extends BaseActivity2 {

	private static String durationOptions[] = { "Endless", "As long as pressed" };
	private static String strumModeOptions[] = { "play all notes at once", "short delay between notes" };
	private static String pitchOrderOptions[] = { "original order (unsorted)", "from lowest to highest pitch", "from highest to lowest pitch" };

	protected void onResume() {
		super.onResume();
		ActivityTracker.restoreOrientation(this);
	}

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		requestNoTitleWindow();
		
		setContentView(R.layout.activity_settings_sliceplay);		
		// Setup stops when either base-class check returns true, and the controls are then left
		// unfilled.
		if (restartIfLauncherRoot()) return;
		if (finishIfNullResult(null, prefs)) return;

		findCheckBox(R.id.chkPlayKeys).setChecked(AppSettings.playKeys);

		ArrayList<String> presets = prefs.getInstrumentNames();
		// Inserting at the front shifts every preset: index 0 means original instruments, and
		// index n means the (n-1)th name from getInstrumentNames.
		presets.add(0, "Original instruments");
		setupSpinner(R.id.cbSlicePlayDuration, durationOptions, AppSettings.fadeIn);
		setupSpinner(R.id.cbSlicePreset, ArrayUtils.toStringArray(presets), AppSettings.fadeOut);
		ArrayList<String> veloitems = StringUtils.rangeList(127, 1, -1);
		// Index 0 means original velocities, and the rangeList entries follow from index 1.
		veloitems.add(0, "Original velocities");
		setupSpinner(R.id.cbSliceVelo, ArrayUtils.toStringArray(veloitems), AppSettings.crossfadeMs);
		setupSpinner(R.id.cbSliceStrumMode, strumModeOptions, AppSettings.bufferStart);

		setupSpinner(R.id.cbSlicePitchOrder, pitchOrderOptions, AppSettings.stepCount);
		findCheckBox(R.id.chkSliceSensitiveZone).setChecked(AppSettings.checked);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (finishIfNull(prefs)) return;				
	}
	
	@Override
	protected int getPageButtonId() {
		return R.id.btnSlicePlayPage;
	}

	@Override
	protected boolean saveSettings() {
		// Any exception is swallowed and true is still returned, so fields written before the
		// failure keep their new values.
		try {
			if (prefs != null) {
				AppSettings.playKeys = findCheckBox(R.id.chkPlayKeys).isChecked();
				AppSettings.fadeIn = getSpinnerSelection(R.id.cbSlicePlayDuration);
				AppSettings.fadeOut = getSpinnerSelection(R.id.cbSlicePreset);
				AppSettings.crossfadeMs = getSpinnerSelection(R.id.cbSliceVelo);
				AppSettings.bufferStart = getSpinnerSelection(R.id.cbSliceStrumMode);

				AppSettings.stepCount = getSpinnerSelection(R.id.cbSlicePitchOrder);
				AppSettings.checked = findCheckBox(R.id.chkSliceSensitiveZone).isChecked();
				// The sensitive-zone option is refused, with a toast, whenever loopCount is 1 or
				// more.
				if (AppSettings.checked && AppSettings.loopCount >= 1) {
					AppSettings.checked = false;
					showShortToast("'Scrolling only zone' can only be applied in horizontal notes view mode!");
				}
			}
		}
		catch (Exception e) {
		}
		return true;
	}	

	@Override
	protected void saveAndExit() {
		saveSettings();
		finish();
	}
}
