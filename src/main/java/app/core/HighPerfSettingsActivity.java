/*
 * Settings screen for streaming-mode options. onCreate copies static AppSettings fields into two
 * spinners and four checkboxes, and saveSettings copies the widget state back; saveAndExit saves
 * before finishing. Both directions use the same widget ids, so a field mapped one way must also
 * be mapped the other way. The memory spinner's labels sit in a static list that initMemoryLabels
 * rebuilds on each use, and getMemoryLabel serves that list to other code.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;

public class HighPerfSettingsActivity extends BaseActivity2 {

	private static String[] gridDivisionLabels = new String[] {
		"1/32", "1/64"
	};
	
	private static String[] snapDivisionLabels = new String[] {
		"1/32", "1/64"
	};
	
	private static String[] sampleCountLabels = new String[] {
		"2", "3", "4", "5"
	};
	
	private static String[] viewportLengthLabels = new String[] {
		""
	};
	
	private static ArrayList<String> memoryLabels;

	@Override
	protected void onResume() {
		super.onResume();
		ActivityTracker.restoreOrientation(this);
	}
	
	/**
	 * The list is rebuilt before reading, so valid indexes are 0 to 6 and any other value makes
	 * ArrayList.get throw.
	 */
	public static String getMemoryLabel(int ix) {
		initMemoryLabels();
		return memoryLabels.get(ix);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestNoTitleWindow();
		setContentView(R.layout.activity_settings_high_perf);
		if (restartIfLauncherRoot()) return;
		Object result = prefs;
		if (finishIfNullResult(null, new Object[] { result })) return;
		
		// Replaces the single empty placeholder label. saveSettings later parses the chosen label
		// with Integer.parseInt, so every label here must be plain integer text.
		viewportLengthLabels = StringUtils.rangeArray(2000, 5000, 250);
		// Matching is by substring, so the first label whose text contains the stored value is
		// chosen; with no match the spinner starts at index 1.
		int ix = StringUtils.indexOfContaining(ArrayUtils.toArrayList(viewportLengthLabels), "" + AppSettings.maxRetries);
		if (ix < 0) {
			ix = 1;
		}
		setupSpinner(R.id.cbStreamingModeInitialViewportLengthSec, viewportLengthLabels, ix);
		
		initMemoryLabels();
		// totalSize holds a position in memoryLabels, not a size, because saveSettings stores the
		// spinner's selected index back into it.
		AppSettings.totalSize = setupSpinner(R.id.cbStreamModeFileSizeFrom, ArrayUtils.toStringArray(memoryLabels), AppSettings.totalSize);
		{
			CheckBox c = findCheckBox(R.id.chkStreamingModeAutoSelectColorMode);
			c.setChecked(AppSettings.wasPlaying);
		}
		{
			CheckBox c = findCheckBox(R.id.chkStreamModeKeepNotesInMemory);
			// The checkbox shows the inverse of skipped, and saveSettings inverts it again when
			// saving.
			c.setChecked(!AppSettings.skipped);
		}
		{
			CheckBox c = findCheckBox(R.id.chkStreamingModeAlwaysApplyVeloTransparency);
			c.setChecked(AppSettings.active);
		}
		{
			CheckBox c = findCheckBox(R.id.chkStreamModeAskBeforeLoadingIfLowMem);
			c.setChecked(AppSettings.ended);
		}
	}

	/**
	 * Builds seven labels in ascending size. The loop adds 1, 2 and 3 MB, then each KB entry is
	 * inserted at index 0, so the order becomes 200, 300, 500, 750 KB, 1, 2, 3 MB. Each label
	 * carries a note estimate derived from the same size.
	 */
	private static void initMemoryLabels() {
		memoryLabels = new ArrayList<String>();
		for (int i = 1; i < 4; i++) {
			memoryLabels.add(i + " MB (~" + 
				StringUtils.formatInteger(MathUtil.estimateNotes(MidiTools.megabytesToNotes(1.0 * i), 10000)) + 
				" notes)");
		}
		memoryLabels.add(0, "750 KB (~" + StringUtils.formatInteger(MathUtil.estimateNotes(MidiTools.megabytesToNotes(0.75), 10000)) + " notes)");
		memoryLabels.add(0, "500 KB (~" + StringUtils.formatInteger(MathUtil.estimateNotes(MidiTools.megabytesToNotes(0.5), 10000)) + " notes)");
		memoryLabels.add(0, "300 KB (~" + StringUtils.formatInteger(MathUtil.estimateNotes(MidiTools.megabytesToNotes(0.3), 10000)) + " notes)");
		memoryLabels.add(0, "200 KB (~" + StringUtils.formatInteger(MathUtil.estimateNotes(MidiTools.megabytesToNotes(0.2), 10000)) + " notes)");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Object result = prefs;
		if (finishIfNull(new Object[]{result})) return;
	}

	@Override
	protected int getPageButtonId() { return R.id.btnVisuPage; }

	@Override
	protected boolean saveSettings() {
		// Any exception, such as one from parsing the viewport label, is swallowed and true is
		// still returned; fields assigned before the failing step keep their new values.
		try {
			Object result = prefs;
			if (result != null) {
				AppSettings.totalSize = getSpinnerSelection(R.id.cbStreamModeFileSizeFrom);
				{
					CheckBox c = findCheckBox(R.id.chkStreamModeKeepNotesInMemory);
					AppSettings.skipped = !c.isChecked();
				}
				{
					CheckBox c = findCheckBox(R.id.chkStreamModeAskBeforeLoadingIfLowMem);
					AppSettings.ended = c.isChecked();
				}
				{
					CheckBox c = findCheckBox(R.id.chkStreamingModeAutoSelectColorMode);
					AppSettings.wasPlaying = c.isChecked();
				}
				{
					CheckBox c = findCheckBox(R.id.chkStreamingModeAlwaysApplyVeloTransparency);
					AppSettings.active = c.isChecked();
				}
				AppSettings.maxRetries = Integer.parseInt(viewportLengthLabels[getSpinnerSelection(R.id.cbStreamingModeInitialViewportLengthSec)]);
			}
		} catch(Exception e) {}
		return true;
	}

	@Override
	protected void saveAndExit() {
		saveSettings();
		finish();
	}
	
	public void learnMoreClick(View view) {
		HelpActivity.pendingFragment = "hi_perf";
			startActivityOf(HelpActivity.class);
	}
}
