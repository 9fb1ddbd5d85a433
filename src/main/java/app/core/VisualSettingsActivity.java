/*
 * A settings screen for display options. onCreate fills spinners and checkboxes from static
 * AppSettings values, and saveSettings reads them back into AppSettings and prefs when the user
 * leaves with back. The color buttons hand a list of ColorItems to CustomColorsActivity through
 * its static fields. When that activity returns, onActivityResult tells the two color lists apart
 * by request code and saves the edited hex strings only if colorsChanged is set. Most handlers
 * return early when finishIfNull(prefs) reports true.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;

public class VisualSettingsActivity extends BaseActivity2 {

    /**
     * The selected index is stored in AppSettings.pendingCount, so the order of these entries
     * defines the stored values.
     */
    public static final String[] PITCH_RANGE_LABELS = {"pitch range", "midi channel", "velocity", "track", "notes out of key"};
    /**
     * Like the other label arrays, the position of each entry is what gets saved: bar lines go to
     * displayWidth, key signatures to lastIndex, decoration to decorationMode.
     */
    private static String[] barLineLabels = {"don't show bars", "short strokes", "solid lines"};
    private static String[] keySignatureLabels = {"don't show key signatures", "sharps/flats", "name only", "sharps/flats + name"};
    private static String[] decorationLabels = {"no decoration", "some stars", "some stars & some moon"};

    /**
     * The index is stored in AppSettings.sessionId. getAutoSwitchMode maps index 1 to 1 and parses
     * larger indices from the label text, so every label after the second must keep its number.
     */
    private static String[] autoSwitchLabels = {"no auto switch", "cyclic (on each new song)", "cyclic (each 10 seconds)", "cyclic (each 15 seconds)",
            "cyclic (each 20 seconds)", "cyclic (each 30 seconds)", "cyclic (each 45 seconds)", "cyclic (each 60 seconds)"};

    /**
     * The index is stored in AppSettings.headerSize; the entries mix the symbol fallbacks with a
     * plain "#" and "b".
     */
    private static String[] accidentalLabels = {MusicSymbols.sharpFallback + " , " + MusicSymbols.flatFallback + " (symbols for both)", MusicSymbols.sharpFallback + " , b  (sharp symbol only)",
            "# ,  " + MusicSymbols.flatFallback + " (flat symbol only)", "# , b (no symbols)"};

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the stored orientation each time the screen returns to the foreground.
        ActivityTracker.restoreOrientation(this);
    }

    /**
     * Lists three fixed mode names followed by each name from player.getSoundFontNames, in the
     * order the player returns them.
     */
    public static String[] buildViewModeNames(MapPresetListener player) {
        ArrayList<String> result = new ArrayList<String>();
        result.add("horizontal");
        result.add("vertical");
        result.add("file list");
        for (String fontName : player.getSoundFontNames()) {
            result.add(fontName);
        }
        return ArrayUtils.toStringArray(result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestNoTitleWindow();
        setContentView(R.layout.activity_settings_vis);
        // Either early return leaves all the controls below unfilled.
        if (restartIfLauncherRoot()) {
            return;
        }
        if (finishIfNullResult(null, prefs)) {
            return;
        }

        // Only this spinner's return value is written back into its setting; the other
        // setupSpinner calls ignore theirs.
        AppSettings.pendingCount = setupSpinner(R.id.cb_color_mode, PITCH_RANGE_LABELS, AppSettings.pendingCount);
        // Each id-to-setting pair here must match the pair that saveSettings reads, for example
        // chkVeloTransp with resumeOnFocus.
        CheckBox chkScrollStreaming = findCheckBox(R.id.chkVeloTransp);
        chkScrollStreaming.setChecked(AppSettings.resumeOnFocus);
        CheckBox chkScrollInterpolate = findCheckBox(R.id.chkHighLightPlayingNotes);
        chkScrollInterpolate.setChecked(AppSettings.useHeadset);
        CheckBox chkShowPlayCursor = findCheckBox(R.id.chkShowPlayCursor);
        chkShowPlayCursor.setChecked(AppSettings.useCache);
        CheckBox chkWakeLockTimesig = findCheckBox(R.id.chkDrawCurrentTimeSig);
        chkWakeLockTimesig.setChecked(AppSettings.wakeLockEnabled);

        setupSpinner(R.id.cbKeySignaturesDrawMode, keySignatureLabels, AppSettings.lastIndex);
        CheckBox chkMidiModeHoriz = findCheckBox(R.id.chkNotesModeHoriz);
        // tag holds the enabled view modes as comma-joined indices 0 to 3, written by
        // saveSettings; each box is checked when its digit appears, so tag "0,2" checks horizontal
        // and files.
        chkMidiModeHoriz.setChecked(AppSettings.tag.contains("0"));
        CheckBox chkMidiModeVerti = findCheckBox(R.id.chkNotesModeVerti);
        chkMidiModeVerti.setChecked(AppSettings.tag.contains("1"));
        CheckBox chkMidiModeFiles = findCheckBox(R.id.chkNotesModeFiles);
        chkMidiModeFiles.setChecked(AppSettings.tag.contains("2"));
        CheckBox chkMidiModePersp = findCheckBox(R.id.chkNotesModePersp);
        chkMidiModePersp.setChecked(AppSettings.tag.contains("3"));

        setupSpinner(R.id.cbAccidentalSymbolMode, accidentalLabels, AppSettings.headerSize);

        // Builds number labels from 50,000 up to below 20,000,000. Steps are 10,000 below 100,000,
        // then 50,000 below 1,000,000, then 100,000 below 5,000,000, then 1,000,000; for example
        // 90,000 goes to 100,000 and then 150,000, and the last label is 19,000,000.
        int stepItem = 50000;
        ArrayList<String> maxNoteEntries = new ArrayList<String>();
        StringUtils.resetFormat();
        while (stepItem < 20000000) {
            maxNoteEntries.add(StringUtils.formatInteger(stepItem));
            if (stepItem < 100000) {
                stepItem += 10000;
            } else {
                if (stepItem < 1000000) {
                    stepItem += 50000;
                } else {
                    if (stepItem < 5000000) {
                        stepItem += 100000;
                    } else {
                        stepItem += 1000000;
                    }
                }
            }
        }

        setupSpinner(R.id.cbDrawBarLinesMode, barLineLabels, AppSettings.displayWidth);
        setupSpinner(R.id.cbdecoration_objects, decorationLabels, AppSettings.decorationMode);
        CheckBox chkMidiNoteAutoHeight = findCheckBox(R.id.chkMidiNoteAutoHeight);
        chkMidiNoteAutoHeight.setChecked(AppSettings.fullscreen);
        setupSpinner(R.id.cbAutoSwitchViews, autoSwitchLabels, AppSettings.sessionId);

        // Sets the streaming button's text from the current AppSettings.totalSize.
        updateHiPerfButton();
    }

    private void updateHiPerfButton() {
        setButtonText(R.id.btnHiPerf, "Use streaming mode for files larger than " + HighPerfSettingsActivity.getMemoryLabel(AppSettings.totalSize));
    }

    /**
     * When this returns, onActivityResult refreshes the button label; it does that for every
     * request code.
     */
    public void highPerfModeClick(View v) {
        startActivityForResultOf(HighPerfSettingsActivity.class, 0);
    }

    public void customChannelColorsClick(View v) {
        if (finishIfNull(prefs)) {
            return;
        }
        openChannelColors();
    }

    /**
     * Separates the note-pitch color list from the channel list in onActivityResult, so it must
     * differ from CustomColorsActivity.requestCode.
     */
    int noteColorRequestCode = 45879788;

    public void customNoteColorsClick(View v) {
        if (finishIfNull(prefs)) {
            return;
        }
        openNoteColors();
    }

    private void openChannelColors() {
        // Each stored hex string becomes a row labeled with its 1-based channel number, so index 0
        // gives "Channel 1". The list reaches CustomColorsActivity through static fields, not the
        // intent.
        ArrayList<ColorItem> channelColors = new ArrayList<ColorItem>();
        ArrayList<String> colorstrList = prefs.loadNameList();
        for (int i = 0; i < colorstrList.size(); i++) {
            String colorStr = colorstrList.get(i);
            channelColors.add(new ColorItem("Channel " + (i + 1), colorStr));
        }
        CustomColorsActivity.title = "Choose colors for each MIDI Channel";
        CustomColorsActivity.channelColors = channelColors;
        startActivityForResultOf(CustomColorsActivity.class, CustomColorsActivity.requestCode);
    }

    private void openNoteColors() {
        ArrayList<ColorItem> channelColors = new ArrayList<ColorItem>();
        ArrayList<String> colorstrList = prefs.loadSecondNameList();
        for (int i = 0; i < colorstrList.size(); i++) {
            String colorStr = colorstrList.get(i);
            // Rows are labeled with the 0-based index and its sharp note name, for example "[1] "
            // followed by NoteNames.sharpNoteName(1).
            channelColors.add(new ColorItem("[" + i + "] " + NoteNames.sharpNoteName(i), colorStr));
        }
        CustomColorsActivity.title = "Choose colors for each note pitch";
        CustomColorsActivity.channelColors = channelColors;
        startActivityForResultOf(CustomColorsActivity.class, noteColorRequestCode);
    }

    public void helpMaxNotesClick(View v) {
        // The thresholds in the text use the same StringUtils.formatInteger formatting as the
        // number labels in onCreate.
        String msg = "Normally even large symphonies contain less than " + StringUtils.formatInteger(200000) + " notes and it should be " +
        		"no problem to load them.\nBut If you try to load very large midi files with over " + StringUtils.formatInteger(300000) + " notes (= absurdly large), " +
                "the app might crash because it may run out of memory because every note needs some " +
                "extra space in memory for its graphical representation.\nIf this should happen then " +
                "you can limit the number of note events to be displayed (this does not affect the playback - all notes will be " +
                "played!!!)\n=> Just try to find the value which your device can barely handle! Of course this is just a workaround " +
        		"to avoid an app crash. A more intelligent way of displaying gigantic amounts of notes may be available in a future version of this app!";
        showInfoMessage("Max. number of notes to display", msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (finishIfNull(prefs)) {
            return;
        }
        // Runs for every request code, so the label also updates after HighPerfSettingsActivity.
        updateHiPerfButton();
        // Both branches read the same static channelColors list; only the request code decides
        // which stored list receives the colors. Rows are saved in display order, and resultCode
        // is not checked.
        if (requestCode == CustomColorsActivity.requestCode) {
            // Nothing is saved when no row changed, for example when every pick matched the
            // existing color.
            if (CustomColorsActivity.colorsChanged) {
                ArrayList<String> newColors = new ArrayList<String>();
                for (ColorItem item : CustomColorsActivity.channelColors) {
                    newColors.add(item.colorHex);
                }
                prefs.saveNameList(newColors);
            }
        }
        if (requestCode == noteColorRequestCode) {
            if (CustomColorsActivity.colorsChanged) {
                ArrayList<String> newColors = new ArrayList<String>();
                for (ColorItem item : CustomColorsActivity.channelColors) {
                    newColors.add(item.colorHex);
                }
                prefs.saveSecondNameList(newColors);
            }
        }
    }

    @Override
    protected int getPageButtonId() {
        return R.id.btnVisuPage;
    }

    @Override
    protected boolean saveSettings() {
        try {
            if (prefs != null) {
                AppSettings.useHeadset = findCheckBox(R.id.chkHighLightPlayingNotes).isChecked();
                AppSettings.pendingCount = getSpinnerSelection(R.id.cb_color_mode);
                AppSettings.resumeOnFocus = findCheckBox(R.id.chkVeloTransp).isChecked();
                AppSettings.useCache = findCheckBox(R.id.chkShowPlayCursor).isChecked();
                AppSettings.displayWidth = getSpinnerSelection(R.id.cbDrawBarLinesMode);
                AppSettings.lastIndex = getSpinnerSelection(R.id.cbKeySignaturesDrawMode);
                AppSettings.fullscreen = findCheckBox(R.id.chkMidiNoteAutoHeight).isChecked();
                AppSettings.decorationMode = getSpinnerSelection(R.id.cbdecoration_objects);
                AppSettings.wakeLockEnabled = findCheckBox(R.id.chkDrawCurrentTimeSig).isChecked();
                AppSettings.sessionId = getSpinnerSelection(R.id.cbAutoSwitchViews);
                // Must follow the sessionId line above, because getAutoSwitchMode reads the
                // freshly stored index.
                prefs.channelCount = getAutoSwitchMode();
                // Checked modes are collected as Integers 0 to 3; when none is checked, all four
                // are enabled so that at least one view stays available.
                ArrayList<Object> selectedViewSelection = new ArrayList<Object>();
                if (findCheckBox(R.id.chkNotesModeHoriz).isChecked()) {
                    selectedViewSelection.add(0);
                }
                if (findCheckBox(R.id.chkNotesModeVerti).isChecked()) {
                    selectedViewSelection.add(1);
                }
                if (findCheckBox(R.id.chkNotesModeFiles).isChecked()) {
                    selectedViewSelection.add(2);
                }
                if (findCheckBox(R.id.chkNotesModePersp).isChecked()) {
                    selectedViewSelection.add(3);
                }
                if (selectedViewSelection.size() == 0) {
                    selectedViewSelection.add(0);
                    selectedViewSelection.add(1);
                    selectedViewSelection.add(2);
                    selectedViewSelection.add(3);
                }
                // For example, horizontal and files checked gives tag "0,2", which onCreate later
                // decodes with contains.
                AppSettings.tag = StringUtils.joinObjects(selectedViewSelection, ",");
                // When prefs.isEnabled rejects the current loopCount, it falls back to the first
                // enabled mode, so tag "2,3" makes loopCount 2.
                if (!prefs.isEnabled(AppSettings.loopCount)) {
                    AppSettings.loopCount = (Integer) selectedViewSelection.get(0);
                }
                // loopCount 1 sets ready, loopCount 2 clears it, and any other value leaves it
                // unchanged.
                if (AppSettings.loopCount == 1) {
                    AppSettings.ready = true;
                } else {
                    if (AppSettings.loopCount == 2) {
                        if (AppSettings.ready) {
                            AppSettings.ready = false;
                        }
                    }
                }
                AppSettings.headerSize = getSpinnerSelection(R.id.cbAccidentalSymbolMode);
                // Called last so that it sees every field written above.
                prefs.applyMidiMode();
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Turns the auto-switch index into a value: 0 for none, 1 for per-song, and otherwise what
     * StringUtils.parseDigits extracts from that label; index 4, for example, parses "cyclic (each
     * 20 seconds)". A negative index also gives 0.
     */
    public static int getAutoSwitchMode() {
        int result = 0;
        if (AppSettings.sessionId > 0) {
            if (AppSettings.sessionId == 1) {
                result = 1;
            } else {
                result = StringUtils.parseDigits(autoSwitchLabels[AppSettings.sessionId]);
            }
        }
        return result;
    }

    @Override
    protected void handleBackPress() {
        // Saving before finish means leaving with back keeps the edits.
        saveSettings();
        finish();
    }

    /**
     * Clears the stored note-color list; the next opening of note colors builds its rows from
     * whatever loadSecondNameList then returns.
     */
    public void resetNoteColors(View v) {
        if (finishIfNull(prefs)) {
            return;
        }
        prefs.clearSecondNames();
    }

    /**
     * Clears the stored channel-color list in the same way, through prefs.clearFirstNames.
     */
    public void resetChannelColors(View v) {
        if (finishIfNull(prefs)) {
            return;
        }
        prefs.clearFirstNames();
    }


}
