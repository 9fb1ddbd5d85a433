/*
 * A settings screen for MIDI export options backed by static AppSettings fields. onCreate loads
 * the checkbox, the charset button, two spinners and the export folder label from AppSettings. The
 * charset and folder dialogs write AppSettings at once, while the checkbox and spinners are
 * written only by saveSettings, which the back press runs before finishing.
 */
package app.core;

import android.os.Bundle;
import android.view.View;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;

public class MidiSettingsActivity extends BaseActivity2 {

    @Override
    protected void onResume()
    {
        super.onResume();
        ActivityTracker.restoreOrientation(this);
    }

    /**
     * Spinner positions are what get stored in AppSettings.instrumentCount and errorCount, so
     * reordering these arrays changes what saved values mean.
     */
    private static String[] NOTE_OFF_ACTIONS = new String[] {"No action", "cut notes (note off at loop end)", "remove notes"};
    private static String[] SMALLEST_NOTE_VALUES = new String[] {"0","1/64th","1/32th","1/16th","1/8th"};

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestNoTitleWindow();
        setContentView(R.layout.activity_settings_midiexport);
        // If either check returns true, onCreate stops here before any view is filled.
        if (restartIfLauncherRoot()) return; if (finishIfNullResult(null, prefs)) return;
        findCheckBox(R.id.chkAdjustTrackNames).setChecked(AppSettings.silenced);
        setButtonText(R.id.btnCharset, AppSettings.deviceBrand);
        setViewGoneById(R.id.tvPaidOnly, false);

        setupSpinner(R.id.cbNoteOffsOutOfRangeAction, NOTE_OFF_ACTIONS, AppSettings.instrumentCount);
        setupSpinner(R.id.cbSmallestNoteValueDistance, SMALLEST_NOTE_VALUES, AppSettings.errorCount);
        updateExportDirText();
    }

    private void updateExportDirText() {
        // A null or empty AppSettings.title shows the same-folder text; otherwise the stored path
        // is shown.
        setButtonText(R.id.btnExportDirMidi, StringUtils.isNullOrEmpty(AppSettings.title) ? "use same dir as original file" : AppSettings.title);
    }

    public void charSetClick(View sender)
    {
        ArrayList<String> names = ArrayUtils.toArrayList(KaraokeSettingsActivity.getCharsetNames());
        // The first charset name is dropped before the list is shown.
        names.remove(0);
        String[] nameArray = ArrayUtils.toStringArray(names);
        showListDialog(nameArray, "Select encoding/charset", new PendingTask() {
            @Override
            public void run() {
                // A negative priority leaves the setting untouched.
                if (priority < 0) return;
                AppSettings.deviceBrand = this.label;
                // The label is cut to the text after "(" with a trailing ")" removed and then
                // trimmed, so "Western (windows-1252)" becomes "windows-1252".
                AppSettings.deviceBrand = StringUtils.stripSuffix(StringUtils.substringAfter(AppSettings.deviceBrand, "("),")").trim();
                setButtonText(R.id.btnCharset, AppSettings.deviceBrand);
            }
        }, true);
    }

    public void selectMidiExportDir(View sender)
    {
        showListDialog(new  String[] {"same as original file", "Select a folder..."}, "Save modified MIDI file in", new PendingTask() {
            @Override
            public void run() {
                // priority carries the index of the chosen entry: 0 clears the folder, and 1 opens
                // a folder prompt.
                if (this.priority == 0)
                {
                    AppSettings.title = "";
                    updateExportDirText();
                }
                else if (this.priority == 1)
                {
                    promptForInput("Select a MIDI files export folder:", new LoadTask() {

                        @Override
                        public void run() {
                            // A null file leaves the previous folder in place.
                            if (this.file != null)
                            {
                                AppSettings.title = this.file.getAbsolutePath();
                                updateExportDirText();
                            }
                        }
                    });
                }
            }
        }, false);
    }

    @Override
    protected int getPageButtonId() {
        return R.id.btnMidiExportPage;
    }

    @Override
    protected boolean saveSettings() {
        try {
            // When prefs is null nothing is saved, and any exception is swallowed; the method
            // returns true in every case.
            if (prefs!= null)
            {
                AppSettings.silenced = findCheckBox(R.id.chkAdjustTrackNames).isChecked();
                AppSettings.instrumentCount = getSpinnerSelection(R.id.cbNoteOffsOutOfRangeAction);
                AppSettings.errorCount = getSpinnerSelection(R.id.cbSmallestNoteValueDistance);
            }
        }
        catch (Exception err) { }
        return true;
    }

    @Override
    protected void handleBackPress()
    {
        saveSettings();
        finish();
    }

}
