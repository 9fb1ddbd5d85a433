/*
 * Binds the playback controls to static AppSettings fields and to the AudioFocus buffer settings;
 * saveAndExit runs saveSettings and then finishes. Wait seconds and both maximum-tempo choices are
 * kept as numbers, not positions: on load the option containing the number is selected, and on
 * save the option's digits are parsed back. The buffer size, update period, click delay and
 * audio-device dialogs receive the chosen position in the PendingTask's priority, where a negative
 * value means cancel. The audio-device list has three or five entries by SDK level, and stored
 * device values use the five-entry numbering.
 */
package app.core;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;

/**
 * Settings screen for playback. Each control is loaded from AppSettings in onCreate and written
 * back only in saveSettings, apart from the metronome volume, click delay, buffer and audio device
 * choices, which take effect as soon as they are picked.
 */
public class PlaybackSettingsActivity extends BaseActivity2 {

    /**
     * Option texts whose digits are what gets stored: picking "200 (Default)" saves 200 to
     * AppSettings.timeout, and the default of maxTempoBpmOptions saves 333.
     */
    public static final String[] maxTempoPercentOptions = {"150", "200 (Default)", "250", "300", "400", "500", "600", "700"};
    public static final String[] maxTempoBpmOptions = {"333 (Default)", "400", "500"};
    public static final String[] quantisationNames = {"none", "1/16", "1/8", "1/4", "1/2"};
    /**
     * Runs parallel to quantisationNames: position 3, "1/4", yields 4, and "none" yields 0.
     */
    private static final int[] quantisationValues = {0, 16, 8, 4, 2};
    private static String[] metronomeSoundNames = {"none", "Click", "Metal", "Wood 1", "Wood 2"};
    private static final String[] playModeNames = {"Rewind and stop current file", "Play next file", "Replay/loop current file"};
    private static final String[] countInNames = {"none", "1 bar", "2 bars"};
    private static final String[] scrollModeNames = {"Smooth shift (play cursor moves)", "Continuous (background moves)", "Fast shift (play cursor moves)"};
    private static String[] waitSecondsNames = {"0 (no pause)", "1 second", "2 seconds", "3 seconds", "4 seconds", "5 seconds", "6 seconds", "7 seconds"};
    private static String[] playlistBehaviourNames = {"Load next file and play it", "Load next file but don't play it"};

    /**
     * Edits AppSettings.defaultVolume in milliseconds between -1000 and 1000; its value is read
     * back only in saveSettings.
     */
    private LatencySlider latencyControl;
    /**
     * Labels with line breaks, built again in each onCreate. Its length, 3 below SDK 27 and 5
     * otherwise, tells the label and dialog code whether the stored device value must be halved or
     * doubled.
     */
    private static String[] audioDeviceApiNames;

    /**
     * The same labels after replaceIgnoreCaseInList with "\n" and " ", used as the dialog entries.
     */
    private String[] audioDeviceApiNamesFlat;


    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.restoreOrientation(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestNoTitleWindow();

        setContentView(R.layout.activity_settings_playback);
        // When restartIfLauncherRoot returns true, none of the controls below are filled.
        if (restartIfLauncherRoot()) return;

        // Setup also stops when finishIfNullResult returns true for prefs; the listeners and
        // dialogs below call prefs without their own null check.
        if (finishIfNullResult(null, new Object[]{prefs})) return;

        // Each setupSpinner call puts the stored index into the spinner and writes the value it
        // returns back to the same AppSettings field.
        AppSettings.chorusLevel = setupSpinner(R.id.cb_play_mode, playModeNames, AppSettings.chorusLevel);
        AppSettings.fontIndex = setupSpinner(R.id.cb_count_in_mode, countInNames, AppSettings.fontIndex);
        AppSettings.playingCount = setupSpinner(R.id.cbMetronomeSoundIndex, metronomeSoundNames, AppSettings.playingCount);
        // Metronome changes take effect at once through onMetronomeSoundChanged; a selection equal
        // to the stored value returns early there and changes nothing.
        findSpinner(R.id.cbMetronomeSoundIndex).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                onMetronomeSoundChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The order of entries must match the indices stored in AppSettings.bufferSize. Below
        // SDK 27 there are only three entries (Default, OpenSL ES, AudioTrack), and the stored
        // value is then twice the list position.
        ArrayList<String> tmp = new ArrayList<>();
        // Below SDK 27 this yields Default (OpenSL ES), OpenSL ES and AudioTrack.
        tmp.add("Default (" + (AudioPlatformInfo.getSdkInt() >= 27 ? "AAudio1" : "OpenSL ES") + ")");
        if (AudioPlatformInfo.getSdkInt() >= 27)
            tmp.add("AAudio1\n(low latency:-)");
        tmp.add("OpenSL ES\n(low latency:-)");
        if (AudioPlatformInfo.getSdkInt() >= 27)
            tmp.add("AAudio2\n(higher latency...)");
        tmp.add("AudioTrack\n(higher latency...)");
        audioDeviceApiNames = ArrayUtils.toStringArray(tmp);
        this.audioDeviceApiNamesFlat = ArrayUtils.toStringArray(StringUtils.replaceIgnoreCaseInList(tmp, "\n", " "));

        // Must run after audioDeviceApiNames is built above, since the label is taken from that
        // array.
        this.updateAudioDeviceLabel();
        this.updateClickDelayLabel();

        // count-in bars container only shown when count-in mode != none:
        this.setViewGoneById(R.id.countInContainer, AppSettings.fontIndex == 0);
        findSpinner(R.id.cb_count_in_mode).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // pos is the new selection, so the container follows the spinner at once rather
                // than waiting for saveSettings.
                setViewGoneById(R.id.countInContainer, pos == 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        AppSettings.counter = setupSpinner(R.id.cb_scroll_mode, scrollModeNames, AppSettings.counter);
        AppSettings.qualityLevel = setupSpinner(R.id.cb_quantisize, quantisationNames, AppSettings.qualityLevel);

        latencyControl = new LatencySlider(this, R.id.latency_button, false, 5);
        // The range is set before setValue and setLabels; setLabels below builds its labels from
        // mMin and mMax.
        latencyControl.mMin = -1000;
        latencyControl.mMax = 1000;
        latencyControl.setValue(AppSettings.defaultVolume);
        latencyControl.setPostfix("ms");
        latencyControl.setLabels(StringUtils.rangeListWithSuffix(latencyControl.mMin, latencyControl.mMax, 100, " ms"));

        this.findCheckBox(R.id.chkSkipSilence).setChecked(AppSettings.stereoEnabled);
        this.findCheckBox(R.id.chkSkipSilenceAtEndOfFile).setChecked(AppSettings.hasReverb);
        this.findCheckBox(R.id.chkStopPlayingOnAudioFocusLost).setChecked(AppSettings.audioFocusEnabled);

        // Selects the first option whose text contains the stored seconds, e.g. 3 selects "3
        // seconds"; no match gives a negative index, which falls back to position 0.
        int idx = StringUtils.indexOfContaining(ArrayUtils.toArrayList(waitSecondsNames), "" + AppSettings.spinCount);
        idx = idx < 0 ? 0 : idx;
        // The returned index is not stored, because spinCount holds seconds rather than a
        // position; saveSettings converts back.
        setupSpinner(R.id.cbWaitSecondsBetweenFiles, waitSecondsNames, idx);

        this.findCheckBox(R.id.chkPlaybackMONO).setChecked(AppSettings.paused);
        this.findCheckBox(R.id.chkShowLoopWholeFile).setChecked(AppSettings.forceReload);

        // backoffMs is used directly as the position in playlistBehaviourNames.
        setupSpinner(R.id.cbPlayListBehaviour, playlistBehaviourNames, AppSettings.backoffMs);

        updateBufferLabels();

        // setup the metronome volume seekbar:
        setSeekBarProgress(R.id.seekbarClickVolume, AppSettings.bitRate);
        ((SeekBar) findViewById(R.id.seekbarClickVolume)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write bitRate; progress set by code leaves the setting alone.
                if (fromUser) {
                    AppSettings.bitRate = progress;
                    // Passes the new volume to prefs at every drag step instead of waiting for
                    // saveSettings.
                    prefs.applySettings();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // A stored 333 selects "333 (Default)"; an unlisted number falls back to position 0.
        int idx2 = StringUtils.indexOfContaining(ArrayUtils.toArrayList(maxTempoBpmOptions), "" + AppSettings.delayMs);
        idx2 = idx2 < 0 ? 0 : idx2;
        setupSpinner(R.id.cbMaxTempoBpm, maxTempoBpmOptions, idx2);

        // Same lookup for the percent limit, e.g. 250 selects "250".
        int idx3 = StringUtils.indexOfContaining(ArrayUtils.toArrayList(maxTempoPercentOptions), "" + AppSettings.timeout);
        idx3 = idx3 < 0 ? 0 : idx3;
        setupSpinner(R.id.cbMaxTempoPercent, maxTempoPercentOptions, idx3);
    }

    private void updateBufferLabels() {
        // The buttons show the values read back from AudioFocus, not values stored in AppSettings.
        setButtonText(R.id.btnChangeBufferSize, "Buffer size:\n" + AudioFocus.getBufferSize() + " ms");
        setButtonText(R.id.btnChangeBufferUpdatePeriod, "Update period:\n" + AudioFocus.getUpdatePeriod() + " ms");
    }

    private void updateClickDelayLabel() {
        // maxVoices holds the click delay compensation in milliseconds, as written by
        // clickDelayOnClick.
        setButtonText(R.id.btnClickDelayTimes, AppSettings.maxVoices + " ms");
    }

    public void helpQuantClick(View v) {
        showInfoMessage("Quantisation",
                "This note value determines the 'raster' for the play pos cursor, ie. when tapping on the canvas to set the play position then it will be 'rounded' to the nearest *multiple* of the selected note value.\n\n => This is especially useful when creating loops, because it makes it easy to set beat accurate loops!");
    }

    /**
     * Clamps a stored index that is too large to the last option, "1/2" (value 2). The clamped
     * value is written back to AppSettings.
     */
    public static int getQuantisationValue() {
        AppSettings.qualityLevel = Math.min(AppSettings.qualityLevel, quantisationValues.length - 1); // fool proof
        // Example: qualityLevel 2, "1/8", returns 8.
        return quantisationValues[AppSettings.qualityLevel];
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (finishIfNull(new Object[]{prefs})) return;
    }


    private void showAudioInfo() {
        // Both flags are only shown in the message; no setting depends on them.
        boolean lowLatency = getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
        boolean audioPro = getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO);

        showInfoMessage("Audio info", "Audio features available for this device (as reported):\n"
                + "\n\n• " + "'LOW LATENCY' (< 45ms) : " + (lowLatency ? " Yes" : "No")
                + "\n\n• " + "'AUDIO PRO' (< 20ms) : " + (audioPro ? " Yes" : "No")
                + "\n\n\nBuffer settings (in milliseconds):\n\n"
                + AudioFocus.getBufferSettingsSummary());
    }

    @Override
    protected int getPageButtonId() {
        return R.id.btnPlaybackPage;
    }

    @Override
    protected boolean saveSettings() {
        // Returns true on every path, even when prefs is null or a step throws; a throw leaves the
        // fields before it updated and the rest unchanged.
        try {
            if (prefs != null) {
                AppSettings.defaultVolume = latencyControl.getValue();
                // commitSettings runs after the slider value only; the fields assigned below are
                // set in AppSettings without a further commit here.
                prefs.commitSettings();

                AppSettings.qualityLevel = this.getSpinnerSelection(R.id.cb_quantisize);
                // Passes the note value, not the position: position 2, "1/8", becomes 8.
                prefs.setQuantisation(getQuantisationValue());

                AppSettings.chorusLevel = this.getSpinnerSelection(R.id.cb_play_mode);
                AppSettings.fontIndex = this.getSpinnerSelection(R.id.cb_count_in_mode);
                AppSettings.playingCount = this.getSpinnerSelection(R.id.cbMetronomeSoundIndex);
                AppSettings.counter = this.getSpinnerSelection(R.id.cb_scroll_mode);
                AppSettings.stereoEnabled = this.findCheckBox(R.id.chkSkipSilence).isChecked();
                AppSettings.hasReverb = this.findCheckBox(R.id.chkSkipSilenceAtEndOfFile).isChecked();
                AppSettings.audioFocusEnabled = this.findCheckBox(R.id.chkStopPlayingOnAudioFocusLost).isChecked();
                AppSettings.backoffMs = this.getSpinnerSelection(R.id.cbPlayListBehaviour);
                AppSettings.paused = this.findCheckBox(R.id.chkPlaybackMONO).isChecked();
                AppSettings.forceReload = this.findCheckBox(R.id.chkShowLoopWholeFile).isChecked();

                int idx0 = this.getSpinnerSelection(R.id.cbWaitSecondsBetweenFiles);
                // Converts the chosen text back to seconds: "0 (no pause)" gives 0 and "3 seconds"
                // gives 3.
                AppSettings.spinCount = StringUtils.parseDigits(waitSecondsNames[idx0].trim());

                int idx1 = this.getSpinnerSelection(R.id.cbMaxTempoPercent);
                AppSettings.timeout = StringUtils.parseDigits(maxTempoPercentOptions[idx1].trim());

                int idx2 = this.getSpinnerSelection(R.id.cbMaxTempoBpm);
                // Parses "333 (Default)" to 333, so the default is stored as a plain number.
                AppSettings.delayMs = StringUtils.parseDigits(maxTempoBpmOptions[idx2].trim());

            }
            return true;
        } catch (Exception ex) {
            // ignored
        }
        return true;
    }

    @Override
    protected void saveAndExit() {
        // The boolean from saveSettings is not checked; the activity finishes either way.
        saveSettings();
        finish();
    }

    public void audioBufferHelpClick(View v) {
        // The help section is chosen through the static pendingFragment, set before HelpActivity
        // is started.
        HelpActivity.pendingFragment = "audiobuffer";
        startActivityOf(HelpActivity.class);
    }

    public void monoClick(View v) {
        showLongToast("This change will take effect the next time a file is loaded!");
    }

    public void clickDelayOnClick(View v) {
        // Position i in this list stands for i*10 ms, which is why the callback multiplies
        // priority by 10; picking the sixth entry stores 50.
        final ArrayList<String> options = StringUtils.rangeListWithSuffix(0, 150, 10, " ms");
        showListDialog(options, "Delay compensation (Default=50)", new PendingTask() {
            @Override
            public void run() {
                if (this.priority < 0) return; // canceled
                AppSettings.maxVoices = this.priority * 10;
                prefs.applySettings();
                // The delay has already gone to prefs through applySettings, so the label shows a
                // value that is in effect.
                updateClickDelayLabel();
            }
        }, true);
    }

    public void changeBufferSizeClick(View v) {
        dispatchActionResult("buffer");
        showBufferSizeDialog();
    }

    private void showBufferSizeDialog() {
        // The first entry shows the current noteOffset marked as the default, e.g. "25 (Default)".
        final String[] options = {AppSettings.noteOffset + " (Default)", "15", "20", "30", "40", "50", "60", "70", "80", "90", "100", "150", "200", "300", "400"};
        showListDialog(options, "Device Buffer Size (ms)", new PendingTask() {
            @Override
            public void run() {
                if (this.priority < 0) return; // canceled
                final int targetMs = StringUtils.parseDigits(options[this.priority]);
                AudioFocus.setBufferSize(targetMs);
                // The size is read back because the audio layer may use a different one than
                // requested; the message then names both.
                int actualMs = AudioFocus.getBufferSize();
                showInfoMessage("Info", ((actualMs != targetMs) ? ("The requested buffer size " + targetMs + " could not be set. " + actualMs + " will be used. ") : "") + "You need to *restart* the app for this change to become effective !");
                updateBufferLabels();
                // Choosing the Default entry stores 0 rather than its number, so "25 (Default)"
                // sets sampleRate to 0 while "40" stores 40.
                AppSettings.sampleRate = options[this.priority].contains("Default") ? 0 : targetMs;
            }
        }, true);
    }

    private void showBufferUpdatePeriodDialog() {
        final String[] options = {AppSettings.latency + " (Default)", "5", "10", "15", "20", "25", "30", "40", "50", "60", "70", "80", "90", "100"};
        showListDialog(options, "Device Buffer Update Period (ms)", new PendingTask() {
            @Override
            public void run() {
                if (this.priority < 0) return; // canceled
                final int targetMs = StringUtils.parseDigits(options[this.priority]);

                int bufferSize = AudioFocus.getBufferSize();
                // The period may be at most half the buffer: with a 40 ms buffer, 20 is accepted
                // and 25 shows the error and changes nothing.
                if (targetMs > bufferSize / 2) {
                    showErrorMessage("The update period must be at least halve as small as the buffer size!\nChoose a value <=" + (bufferSize / 2) + " or increase the buffer size first!");
                    return;
                }

                AudioFocus.setUpdatePeriod(targetMs);
                int actualMs = AudioFocus.getUpdatePeriod();
                showInfoMessage("Info", ((actualMs != targetMs) ? ("The requested update period size " + targetMs + " could not be set. " + actualMs + " will be used. ") : "") + "You need to *restart* the app for this change to become effective !");
                updateBufferLabels();
                // As for the buffer size, the Default entry stores 0 in channelCount and any other
                // entry stores its number.
                AppSettings.channelCount = options[this.priority].contains("Default") ? 0 : targetMs;
            }
        }, true);
    }

    public void deviceAudioFeaturesClick(View v) {
        showAudioInfo();
    }

    public void changeBufferUpdatePeriodClick(View v) {
        showBufferUpdatePeriodDialog();
    }

    public void onMetronomeSoundChanged() {

        final boolean wasEnabled = AppSettings.playingCount > 0; // the old value
        AppSettings.playingCount = this.getSpinnerSelection(R.id.cbMetronomeSoundIndex);

        // Returns unless the metronome goes from off to on; only that change needs the soundfont
        // check and a reload.
        if (wasEnabled || AppSettings.playingCount == 0) {
            return;
        }
        // while playing, the metronome needs its soundfont to be loaded
        if (AppSettings.isPlaying() && (PresetBank.soundFont == null || !PresetBank.soundFont.getLoaded())) {
            // Resets the stored choice so the metronome stays off while the soundfont is missing.
            AppSettings.playingCount = 0;
            showErrorMessage("Currently the metronome can't be used because the needed soundfont is not loaded! Maybe an app restart solves the problem.");
            return;
        }
        // reloadMetronome runs whether or not playback is on; startMetronome runs only while
        // playing.
        prefs.reloadMetronome();
        if (AppSettings.isPlaying())
            prefs.startMetronome();
    }

    public void changeAudioDeviceClick(View v) {
        showAudioDeviceDialog();
    }

    void updateAudioDeviceLabel() {
        // Stored values use the five-entry numbering; with three entries they are halved, so
        // stored 2 shows "OpenSL ES" at position 1 and stored 4 shows "AudioTrack".
        setButtonText(R.id.btnAudioDevice, audioDeviceApiNames.length == 3 ? audioDeviceApiNames[AppSettings.bufferSize / 2] : audioDeviceApiNames[AppSettings.bufferSize]);
    }

    private void showAudioDeviceDialog() {
        showListDialog(this.audioDeviceApiNamesFlat, "Audio Device API", new PendingTask() {
            @Override
            public void run() {
                if (priority < 0) return; // canceled
                // Converts the dialog position back to five-entry numbering: on a three-entry
                // list, AudioTrack at position 2 stores 4.
                AppSettings.bufferSize = priority * (audioDeviceApiNames.length == 3 ? 2 : 1);
                showInfoMessage("Restart required", "Please *restart* the app for this change to take effect!");
                updateAudioDeviceLabel();
                try {
                    // Besides AppSettings, the choice is committed at once to the userPref
                    // preferences under BassAudioConfig; any exception from this write is ignored.
                    final SharedPreferences.Editor prefEditor = getSharedPreferences("userPref", 0).edit();
                    prefEditor.putInt("BassAudioConfig", AppSettings.bufferSize);
                    prefEditor.commit();
                } catch (Exception e) {
                    // ignore
                }
            }
        }, true);
    }

    public void audioDeviceHelpClick(View v) {
        // The hint depends on the list length: more than three entries means the AAudio options
        // exist.
        showInfoMessage("Audio Device API",
                "In case you hear crackling noise, glitches or drop outs during playback you might try an alternative audio device API option: "
                        + ((audioDeviceApiNames.length > 3) ? " If low latency is important for you (e.g. for MIDI IN live playback) try 'OpenSL ES', otherwise 'AAudio2 - higher lat.' or 'AudioTrack'"
                        : "By default 'OpenES SL' is used which delivers low latency playback (needed for MIDI IN live playback), but 'AudioTrack' might be the better choice for your device. ")
        );
    }

}
