/*
 * Chord-analysis settings screen: onCreate fills three checkboxes and two spinners from static
 * AppSettings fields, and saveSettings writes the controls back into those fields, returning true
 * even when prefs is null or an exception is swallowed. The chord-type file actions (manage,
 * export, import, restore) and onActivityResult each first call finishIfNull on prefs and
 * ChordTypesFile.file and stop when it returns true. saveAndExit saves and then finishes.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorvira.midiloopsfree.R;

import java.io.File;

public class ChordSettingsActivity extends BaseActivity2 {
    /**
     * Spinner labels whose selected position is stored as a plain index in
     * AppSettings.repeatCount, so reordering entries changes the meaning of saved values.
     */
    private static String[] resultDisplayOptions = { "Show first chord result only", "Show all chord results" };
    /**
     * Positions map to AppSettings.offset in the same way.
     */
    public static String[] analysisModeOptions = {"Method 1 (pop/rock)", "Method 2 (classical, jazz)" };
    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.restoreOrientation(this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestNoTitleWindow();
        setContentView(R.layout.activity_settings_chords);
        // setContentView has already run, but returning here skips all control setup below.
        if (restartIfLauncherRoot())
            return;
        // Both checks come before the controls are filled, so no AppSettings value reaches the UI
        // when either returns true.
        if (finishIfNullResult(null, new Object[]{prefs, ChordTypesFile.file}))
            return;
        findCheckBox(R.id.chkAnalyseChords).setChecked(AppSettings.muteOnFocus);
        setupSpinner(R.id.cbChordResultDisplayType, resultDisplayOptions, AppSettings.repeatCount);
        setupSpinner(R.id.cbChordAnalysisMode, analysisModeOptions, AppSettings.offset);
        findCheckBox(R.id.chkPreferFlats).setChecked(AppSettings.fadeEnabled);
        findCheckBox(R.id.chkAnalyseChordsAfterLoading).setChecked(AppSettings.fromCache);

        setViewGoneById(R.id.tvChordsPaidOnly, false);
        // These calls pass fixed arguments, so the paid-only notice and both analysis checkboxes
        // get the same state on every launch.
        setViewsEnabled(true, R.id.chkAnalyseChordsAfterLoading, R.id.chkAnalyseChords);
    }

    @Override
    protected void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
        if (finishIfNull(prefs, ChordTypesFile.file))
            return;
        // Runs only after the null check passes, each time a launched activity returns.
        ChordTypeEditActivity.persistIfNeeded(this);
    }

    @Override
    protected int getPageButtonId() {
        return R.id.btnChordAnalysisPage;
    }

    @Override
    protected boolean saveSettings() {
        try {
            if (prefs != null) {
                AppSettings.muteOnFocus = findCheckBox(R.id.chkAnalyseChords).isChecked();
                AppSettings.repeatCount = getSpinnerSelection(R.id.cbChordResultDisplayType);
                AppSettings.fromCache = findCheckBox(R.id.chkAnalyseChordsAfterLoading).isChecked();
                AppSettings.fromCache = false;
                AppSettings.muteOnFocus = false;
                if (AppSettings.muteOnFocus)
                    AppSettings.ready = true;
                AppSettings.offset = getSpinnerSelection(R.id.cbChordAnalysisMode);
                AppSettings.fadeEnabled = findCheckBox(R.id.chkPreferFlats).isChecked();
            }
        }
        catch (Exception ignored){

        }
        return true;
    }

    public void manageChordsClick(View v) {
        if (finishIfNull(prefs, ChordTypesFile.file))
             return;
        ChordTypesFile.setup(this);
    }

    public void exportTypesClick(View v) {
        if (finishIfNull(prefs, ChordTypesFile.file))
            return;
        shareFiles(ChordTypesFile.file);
    }

    public void importTypesClick(View v) {
        if (finishIfNull(prefs, ChordTypesFile.file))
            return;
        ChordTypesFile.confirmImport(this);
    }

    public void restoreTypesClick(View v) {
        if (finishIfNull(prefs, ChordTypesFile.file))
            return;
        ChordTypesFile.confirmRestore(this);
    }
    @Override
    protected void saveAndExit() {
        // The boolean from saveSettings is ignored; finish runs regardless.
        saveSettings();
        finish();
    }

}
