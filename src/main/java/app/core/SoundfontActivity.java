/*
 * Settings screen for the synthesizer's soundfonts. It lists every font in PresetBank as an
 * inflated row with state, bank and preset buttons and a volume slider, and turns row and menu
 * clicks into loading, unloading, compacting, reordering or replacing fonts. Loads run through
 * executeAsyncTask: a worker callback fills success and status, then a UI callback reports, calls
 * applySoundfontChanges to save and reload channels, and calls refreshSoundfontList to rebuild the
 * rows. Shared fields link the steps: replacingSoundfont tells loadSoundfont what to swap out,
 * isLoading blocks saveSettings, and preLoadAction/postLoadAction wrap a load started during
 * playback. It also edits the voice limit, concert pitch and named collections in
 * AppSettings.sections.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvira.midiloopsfree.MainActivity;
import com.lorvira.midiloopsfree.R;

import java.io.File;
import java.util.ArrayList;

public class SoundfontActivity extends BaseActivity2 {

    /**
     * Static hooks run around a soundfont load when MainActivity.isPlaying is true at its start.
     * loadSoundfont calls preLoadAction.run() without a null check, so both must be set before a
     * load can begin during playback.
     */
    public static Runnable preLoadAction;
    public static Runnable postLoadAction;
    LinearLayout soundfontList;
    /**
     * Remembers whether preLoadAction ran for the current load, so postLoadAction runs only to
     * match it; it is cleared only on the success path.
     */
    private boolean pendingReload = false;
    // set while a soundfont is being loaded in the background
    private static boolean isLoading = false;

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.restoreOrientation(this);
    }

    private void updateEffectsLabel()
    {
        // Builds the effects button text from the two flags. Neither set gives " none ", reverb
        // only gives " Reverb", and both give " Reverb +  Chorus", because c is already 1 when
        // Chorus is appended and so adds the " + " separator.
        String desc = "";
        int c = 0;
        if (!EffectSettings.reverbEnabled && !EffectSettings.chorusEnabled)
        {
            desc += " none ";
        }

        if (EffectSettings.reverbEnabled)
        {
            desc += (c >= 1 ? "" : "") + " Reverb";
            c++;
        }
        if (EffectSettings.chorusEnabled)
        {
            desc += (c >= 1 ? " + " : "") + " Chorus";
            c++;
        }

        setButtonText(R.id.btnEffects, desc);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestNoTitleWindow();
        setContentView(R.layout.activity_settings_sf);
        // When either guard reports true, setup stops before any view is looked up. The rest of
        // onCreate relies on prefs having passed the check.
        if (restartIfLauncherRoot()) return;
        if (finishIfNullResult(null, new Object[]{prefs})) return;

        soundfontList = (LinearLayout) findViewById(R.id.sfListView);

        // show the current voice limit setting
        String[] ms = new String[]{"5", "10", "15", "20", "25", "30", "40", "50 (default)", "60", "70", "80", "90 ", "100", "200  (critical)", "300  (critical)", "400  (critical)", "500  (critical)", "750 (critical)", "1000  (Maximum)"};
        // Kept in a static field so saveVoiceLimit can map the spinner index back to its label and
        // read the number from it.
        voiceLimitOptions = ms;
        // Preselects the first option whose text contains the current queueSize. For example, 50
        // selects "50 (default)" at index 7. A value with no match returns -1, which falls back to
        // index 0 ("5").
        int curr = StringUtils.indexOfContaining(ArrayUtils.toArrayList(ms), "" + AppSettings.queueSize);
        if (curr < 0) curr = 0;
        setupSpinner(R.id.cbMaxNumOfMidiVoices, ms, curr);
        findSpinner(R.id.cbMaxNumOfMidiVoices).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Every selection is written straight back to AppSettings.queueSize and applied to
                // the synth through saveVoiceLimit.
                if (pos >= 0) saveVoiceLimit();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // isProVersion() always returns false here, so each PRO-only branch in this class is
        // skipped and the flag only decides which of the two buttons is hidden.
        setViewGoneById(R.id.btnReplSf, isProVersion());
        setViewGoneById(R.id.btnSfConfig, !isProVersion());
        if (isProVersion()) {
            setButtonText(R.id.btnAddSf, "Add another soundfont...");
        }
        refreshSoundfontList();
        updateCollectionLabel();
        updateEffectsLabel();
        updateConcertPitchLabel();
    }

    private static String[] voiceLimitOptions;

    void updateConcertPitchLabel()
    {
        // AppSettings.sustainLevel holds the concert pitch in Hz. 440 is shown in white, higher
        // values in the highlight colour and lower values in red.
        setButtonText(R.id.btnConcertPitch, "A = " + AppSettings.sustainLevel + " Hz");
        Button b = findButton(R.id.btnConcertPitch);
        if (AppSettings.sustainLevel == 440) b.setTextColor(0xFFFFFFFF);
        else b.setTextColor(AppSettings.sustainLevel > 440 ? Colors.highlight : 0xFFFF0000);
    }

    /**
     * Rebuilds the whole list on every call instead of updating rows. Each row's bank, preset and
     * edit buttons and its slider carry their SoundFont in the view tag, so the click handlers
     * recover the font from the View they receive.
     */
    private void refreshSoundfontList() {

        soundfontList.removeAllViews();

        for (SoundFont sf : PresetBank.getSoundFonts())
        {
            View vi = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.soundfont_row, null);
            ((TextView) vi.findViewById(R.id.txtSfName)).setText(FileUtils.getFileName(sf.path));
            ((TextView) vi.findViewById(R.id.txtSfState)).setText(sf.isValid() ? "Loaded" : "Unloaded");
            ((TextView) vi.findViewById(R.id.txtSfState)).setTextColor(sf.isValid() ? Colors.highlight : 0xFF888888);

            // Because isProVersion() is false, every row hides the presets container and the else
            // branch that fills the bank and preset buttons is never reached.
            if (!isProVersion()) {
                setViewGone(vi.findViewById(R.id.containerPresets), true);
            }
            else {
                Button b = (Button) vi.findViewById(R.id.btnSfBanks);
                b.setTag(sf);
                b.setEnabled(sf.isValid());
                if (PresetBank.getBankCount() > 1) {
                }

                b = (Button) vi.findViewById(R.id.btnSfPresets);
                b.setTag(sf);
                b.setEnabled(sf.isValid());
                // An unloaded font shows "..." on both disabled buttons, because its banks and
                // presets cannot be described.
                if (!sf.isValid()) {
                    ((Button) vi.findViewById(R.id.btnSfBanks)).setText("...");
                    b.setText("...");
                }
                else {
                    // A negative bankFilter means no filter ("All banks"). Fonts that have only
                    // melodic or only drum presets show which kind instead of a bank number.
                    if (sf.hasMelodicAndDrumPresets()) {
                        ((Button) vi.findViewById(R.id.btnSfBanks)).setText(sf.bankFilter < 0 ? "All banks" : "bank #" + sf.bankFilter);

                    }
                    else {
                        ((Button) vi.findViewById(R.id.btnSfBanks)).setText(sf.drumKits.size() > 0 ? "drums only!" : "melodic only!");
                    }
                    b.setText(sf.getDescription());
                }
            }

            SeekBar sl = (SeekBar) vi.findViewById(R.id.sliderSfVol);
            // gain is a fraction and the slider a percentage, so a gain of 0.9 shows as 90 and a
            // drag to 75 stores 0.75.
            sl.setProgress((int) (100 * sf.gain));
            sl.setEnabled(sf.isValid());
            if (sf.isValid()) {
            }
            sl.setTag(sf);
            sl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags change the gain. The percentage is written through prefs on
                    // every step for this font's handle, and endVolumeChange runs once when the
                    // drag ends.
                    if (fromUser) {
                        SoundFont sf = (SoundFont) seekBar.getTag();
                        sf.gain = progress / 100.0f;
                        prefs.setFontVolume(progress, sf.fontHandle);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    prefs.endVolumeChange();
                }
            });
            Button btn = (Button) vi.findViewById(R.id.btnSfEdit);
            btn.setTag(sf);

            vi.findViewById(R.id.sfContainer).setEnabled(sf.isValid());
            soundfontList.addView(vi);
        }

        // The hint about list order is hidden when there is at most one font.
        setViewGoneById(R.id.sfOrderHint, PresetBank.getSoundFonts().size() <= 1);
    }

    public void btnSfBanksClick(View caller) {

        // The font comes from the tag that refreshSoundfontList put on the button.
        final SoundFont sf = (SoundFont) caller.getTag();

        if (!sf.hasMelodicAndDrumPresets()) {
            showShortToast("This soundfont contains " + (sf.drumKits.size() > 0 ? "drumkit" : "melodic") + " presets only (on bank #" + sf.bank + ")");
            return;
        }

        // create list of available banks
        ArrayList<String> banks = new ArrayList<String>();
        final ArrayList<Integer> ids = new ArrayList<Integer>();

        banks.add("All banks (melodic & drums)");
        ids.add(-1);
        for (int id : sf.getBanks()) {
            banks.add("bank #" + id + " (melodic)");
            ids.add(id);
        }

        // drumKits.get(0) assumes at least one drum kit. This code is reached only after
        // hasMelodicAndDrumPresets() returned true.
        ids.add(sf.drumKits.get(0).bank);
        banks.add("bank #" + sf.drumKits.get(0).bank + " (drums)");

        showListDialog(banks, "Select bank to use:", new PendingTask() {
            public void run() {
                // A negative priority is treated as no selection, and the filter is left
                // unchanged.
                if (priority < 0) return;
                sf.bankFilter = ids.get(priority);
                applySoundfontChanges();
                refreshSoundfontList();
            }
        }, true);
    }

    public void btnSfPresetsClick(View caller) {
        final SoundFont sf = (SoundFont) caller.getTag();
        // Fonts filtered to, or consisting of, a drum bank go to the default-drumkit choice
        // instead of the melodic preset map.
        if (sf.hasDrumBankFilter() || sf.isDrumBank()) {
            showDefaultDrumkitDialog(sf);
            return;
        }
        // PresetMapActivity receives its data through static fields that must be set before it
        // starts. Its return is matched in onActivityResult by the R.layout.activity_map_presets
        // request code.
        PresetMapActivity.midiService = prefs;
        PresetMapActivity.presets = sf.presets;
        startActivityForResultOf(PresetMapActivity.class, R.layout.activity_map_presets);
    }

    private void showDefaultDrumkitDialog(final SoundFont sf) {
        ArrayList<String> drumPresets = prefs.presetNames(sf.drumKits, true);
        // The "(Default)" mark is applied before "[No Default]" is inserted at index 0, so
        // drumFilter still indexes drumKits directly. After the insert, dialog entry n maps to
        // drumKits[n - 1]. For example, picking entry 3 sets drumFilter to 2.
        if (sf.drumFilter != -1 && sf.drumFilter < drumPresets.size()) {
            drumPresets.set(sf.drumFilter, drumPresets.get(sf.drumFilter) + " (Default)");
        }
        drumPresets.add(0, "[No Default]");
        showListDialog(drumPresets, "Select the default drumkit", new PendingTask() {
            public void run() {
                if (priority < 0) return;
                if (priority == 0) {
                    sf.drumFilter = -1;
                }
                else {
                    ChannelInfo p = sf.drumKits.get(priority - 1);
                    sf.drumFilter = priority - 1;
                    prefs.rebuildPresets();
                    showInfoMessage("Info", "The preset '" + p.name + "' will be used for _every_ midi file, " +
                            "except for those files for which you choose another drumkit preset in the instruments " +
                            "screen (via the [P] button) !");
                }
                // Runs after either choice, so clearing the default with entry 0 also takes effect
                // through the reload.
                prefs.reloadSoundfonts();
            }
        }, true);
    }

    private boolean isProVersion() {
        // Always false, so every PRO-only menu entry and branch stays disabled in this build.
        return false;
    }

    /**
     * Returns true when no collection exists, after offering to create one. Callers treat true as
     * a signal to stop the current action.
     */
    private boolean ensureCollectionExists() {
        if (AppSettings.sections.size() > 0) return false;
        showMessageDialog("No sf-collection loaded!", "Currently no soundfont-collection is loaded. At least " +
                "one must exist!\nCreate one now ?", new Runnable() {
            public void run() {
                showNewCollectionDialog();
            }
        });
        return true;
    }

    public void sfEditClick(View caller) {
        if (ensureCollectionExists()) return;
        // The menu varies with font state and version. Its handler matches lowercase substrings of
        // the chosen label rather than indexes, so the order of the tests below matters.
        ArrayList<String> menu = new ArrayList<String>();
        final SoundFont sf = (SoundFont) caller.getTag();
        if (isProVersion()) {
            menu.add(sf.isValid() ? "Unload" : "Load");
        }
        else {
            menu.add("Load sf2 (replace current)...");
        }

        if (sf.isValid()) {
            menu.add(sf.getLoaded() ? "Release unused samples" : "Load completely (all presets)");
        }
        if (isProVersion() && PresetBank.getSoundFonts().size() > 1) {
            menu.add("Remove");
            menu.add("Move up (=higher priority)");
            menu.add("Move down (=lower priority)");
        }
        menu.add("Show melodic presets");
        menu.add("Show drum presets");
        menu.add("Select default drum kit");
        if (isProVersion()) {
            menu.add("Replace with...");
        }
        menu.add("Soundfont info");

        showListDialog(menu, FileUtils.getFileName(sf.path), new PendingTask() {
            public void run() {
                if (priority < 0) return;
                String selection = label.toLowerCase();
                // Order of tests: "Load sf2 (replace current)..." contains "replace" and is caught
                // before any "load" test, so the free version replaces the font. "unload" and
                // "load completely" are tested before the bare "load", and "default drum" is
                // tested before "drum".
                if (selection.contains("remove")) {
                    PresetBank.removeFont(sf);
                    applySoundfontChanges();
                    refreshSoundfontList();
                }
                else if (selection.contains("replace")) {
                    // Set before picking a file, so that loadSoundfont unloads this font and later
                    // swaps the new one into its place.
                    replacingSoundfont = sf;
                    pickSoundfontFile();
                }
                else if (selection.contains(" info")) {
                    showInfoMessage("Soundfont info", prefs.describeFont(sf));
                } else if (selection.contains("unload")) {
                    PresetBank.unloadFont(sf);
                    applySoundfontChanges();
                    refreshSoundfontList();
                }
                else if (selection.contains("unused sample")) {
                    compactSoundfont(sf);
                }
                else if (selection.contains("load completely")) {
                    loadCompletely(sf);
                }
                else if (selection.contains("load")) {
                    // Passing the font itself reloads it in place from its own path instead of
                    // adding a new font.
                    loadSoundfont(sf.path, sf);
                } else if (selection.contains("default drum")) {
                    if (!sf.isValid())   {
                        showInfoMessage("Soundfont not loaded!", "You need to load the soundfont first before selecting a default drum kit!");
                        return;
                    }
                    showDefaultDrumkitDialog(sf);
                } else if (selection.contains("melodic")) {
                    if (!sf.isValid())
                    {   showInfoMessage("Soundfont not loaded!", "You need to load the soundfont first before listing the presets!");
                        return;
                    }
                    if (sf.presets.size() == 0) showInfoMessage("No presets", "No melodic presets were found in this soundfont!" + getSfzNote(sf));
                    else showInfoMessage("melodic presets", StringUtils.joinStrings(prefs.presetNames(sf.presets, true), "\n"));
                } else if (selection.contains("drum")) {
                    if (!sf.isValid())
                    {   showInfoMessage("Soundfont not loaded!", "You need to load the soundfont first before listing the presets!");
                        return;
                    }
                    if (sf.drumKits.size() == 0) showInfoMessage("No presets", "No drum presets were found in this soundfont!");
                    else {
                        ArrayList<String> kits = prefs.presetNames(sf.drumKits, true);
                        if (sf.drumFilter != -1 && sf.drumFilter < kits.size()) {
                            kits.set(sf.drumFilter, kits.get(sf.drumFilter) + " (Default)");
                        }
                        showInfoMessage("Drum presets", "(in bank #" + sf.getFirstDrumBank() + ")\n\n" + StringUtils.joinStrings(kits, "\n"));
                    }
                } else if (selection.contains("move up")) {
                    if (PresetBank.moveUp(sf)) {
                        applySoundfontChanges();
                        refreshSoundfontList();
                    }
                } else if (selection.contains("move down")) {
                    if (PresetBank.moveDown(sf)) {
                        applySoundfontChanges();
                        refreshSoundfontList();
                    }
                }
            }
        }, true);
    }

    private void compactSoundfont(final SoundFont sf) {
        // Frees the samples no preset is currently using and marks the font as not completely
        // loaded. describeFont runs before sf.fontInfo.samload is read, as in preloadSamples, and
        // samload is converted from bytes to MB by dividing by 1024 twice.
        PresetBank.unloadSamples(sf.fontHandle);
        sf.setLoaded(false);
        prefs.describeFont(sf);
        showLongToast("Successfully compacted - remaining sample load: " + FileUtils.formatSize(sf.fontInfo.samload / 1024.0 / 1024));
    }

    private void loadCompletely(final SoundFont sf) {
        // Compares free RAM in MB with the file size in MB. For example, 120 MB free and a 200 MB
        // font shows the warning, and samples are preloaded only if the user confirms.
        MemoryStats mem = new MemoryStats((int) prefs.getMaxMemory());
        mem.refresh();
        int freeMem = mem.getTotalFree();
        int size = (int) FileUtils.getSizeMb(sf.path);
        if (size > freeMem) {
            showMessageDialog("Memory (RAM) warning", "The system reports there is only " + freeMem +
                    " MB of free memory (RAM) left, however the soundfont's total size is " + size +
                    ", so if you load it completely the app might *crash* with an Out-Of-Memory error.\n\nContinue anyway?",
                    new Runnable() {
                        public void run() {
                            preloadSamples(sf);
                        }
                    });
        }
        else {
            preloadSamples(sf);
        }
    }

    private void preloadSamples(final SoundFont sf) {
        // The first callback runs the load in the background and records success or the exception.
        // The second reports the result. The Runnable handles cancellation.
        executeAsyncTask("Pre-loading all samples - this might take a while...", new AsyncTaskCallback() {
            public void run() {
                try {
                    success = PresetBank.loadAllSamples(sf.fontHandle);
                } catch (Exception ex) {
                    success = false;
                    error = ex;
                }
            }
        }, new AsyncTaskCallback() {
            public void run() {
                if (!success) {
                    showErrorMessage("Could not load soundfont completely!");
                }
                else {
                    prefs.describeFont(sf);
                    String s = FileUtils.formatSize(sf.fontInfo.samload / 1024.0 / 1024);
                    sf.setLoaded(true);
                    showLongToast("Successfully loaded - total sample load: " + s);
                }
            }
        }, new Runnable() {
            public void run() {
                showShortToast("Cancelled loading!");
            }
        });
    }

    private String getSfzNote(SoundFont sf) {
        // Returns an empty string unless the font has a path and is an SFZ, so the note can be
        // appended to any "no presets" message.
        if (sf == null || sf.path == null || !sf.isSfz()) return "";
        return "\nNote that for SFZ soundfonts the audio samples should be located in the same folder " +
                        "as the sfz file. The samples in the sfz file should be referenced relative, " +
                        "eg. 'sample=Some Audio Sample1.wav'";
    }

    /**
     * The font a pending load should replace, or null for a plain add. loadSoundfont unloads it
     * before loading, reloads it if the new load fails, and replaces it with the new font on
     * success.
     */
    private SoundFont replacingSoundfont;

    public void replaceSoundfont(View caller) {
        if (ensureCollectionExists()) return;
        // The replace button always targets the current font.
        replacingSoundfont = PresetBank.getCurrentFont();
        pickSoundfontFile();
    }

    private void applySoundfontChanges() {
        PresetBank.getBankCount();
        // Persists the font list, with prefs.isSaveAllowed() deciding the save flag. The channels
        // are then reloaded so playback picks up bank filters, order or volume changes.
        PresetBank.saveFonts(PresetBank.getSoundFonts(), prefs.isSaveAllowed());
        prefs.reloadChannels();
    }

    /**
     * Works in two modes. With replaceSf set, that existing font is reloaded in place and filename
     * is its own path. With replaceSf null, filename is loaded as a new font and appended to the
     * list.
     */
    private void loadSoundfont(final String filename, final SoundFont replaceSf) {
        pendingReload = MainActivity.isPlaying;
        if (pendingReload) preLoadAction.run();
        executeAsyncTask("Loading soundfont...", new AsyncTaskCallback() {
            public void run() {
                try {
                    // Set for the duration of the load so saveSettings refuses to save meanwhile;
                    // cleared at the end of the UI callback whatever the result.
                    isLoading = true;
                    if (replaceSf != null) {
                        // SFZ is detected by extension, ignoring case, so "Piano.SFZ" is loaded as
                        // SFZ.
                        boolean sfz = replaceSf.path.toLowerCase().endsWith(".sfz");
                        success = PresetBank.loadFont(replaceSf, sfz);
                    }
                    else {
                        if (replacingSoundfont != null) PresetBank.unloadFont(replacingSoundfont);

                        boolean sfz = filename.toLowerCase().endsWith(".sfz");
                        SoundFont sf = PresetBank.loadFont(filename, sfz);
                        // addFont puts the new font where the UI callback expects it: as the last
                        // element of getSoundFonts().
                        if (sf != null) PresetBank.addFont(sf);
                        success = sf != null;
                    }
                    if (!success) {
                        String name = "Could not load soundfont " + FileUtils.getBaseName(filename) + "!";
                        status = new LoadStatus(name);
                        // On failure, the font unloaded at the start is loaded again, so the
                        // collection does not lose it.
                        if (replacingSoundfont != null) {
                            PresetBank.loadFont(replacingSoundfont, replacingSoundfont.path.toLowerCase().endsWith(".sfz"));
                        }
                    }
                    else {
                        // add the file at the top of the list of most recently opened files
                         StringUtils.moveToFront(AppSettings.fileList, filename);
                        status = new LoadStatus("Soundfont loaded!");
                    }
                } catch (Exception ex) {
                    // The message from an exception replaces any status already set.
                    status.message = ex.getMessage();
                    success = false;
                }
            }
        }, new AsyncTaskCallback() {
            public void run() {
                if (!success) {
                    showErrorMessage(status.message);
                }
                else {
                    // The name is recorded only after a successful load. In reload mode this is
                    // the font's own path.
                    AppSettings.soundFontFile = filename;
                    // Takes the last font in the list as the new one, which relies on addFont
                    // having appended it.
                    SoundFont added = replaceSf != null ? replaceSf : PresetBank.getSoundFonts().get(PresetBank.getSoundFonts().size() - 1);
                    if (!prefs.hasPresets()) {
                        showErrorMessage("No presets were found in soundfont " + FileUtils.getFileName(filename) + getSfzNote(added));
                    }
                    String msg = prefs.describeFont(added);
                    if (!StringUtils.isNullOrEmpty(msg)) {
                        // With isProVersion() false, an SFZ font gets an explanatory dialog and
                        // any other font gets a toast.
                        if (!added.isSfz() || isProVersion()) {
                            showLongToast(status.message + "\n" + prefs.describeFont(added));
                        }
                        else {
                            showInfoMessage("SFZ info", status.message +  "\n" + prefs.describeFont(added) + "\n\nSFZ soundfonts typically contain samples for *one* preset/instrument only. " +
                                    "As the FREE app version allows to load only one soundfont at the same time, the use of SFZ fonts is rather limited. " +
                                    "With PRO version you can load and manage multiple soundfonts at once.");
                        }
                    }
                    else {
                        showShortToast(status.message);
                    }
                    // Only in replace mode does the new font become the current one and take the
                    // old one's place in the collection.
                    if (replacingSoundfont != null) {
                        PresetBank.setCurrentFont(added);
                        PresetBank.replaceFont(replacingSoundfont, added);
                    }
                    applySoundfontChanges();
                    // Resumes playback only if preLoadAction paused it when this load started.
                    if (pendingReload) postLoadAction.run();
                    pendingReload = false;
                }
                isLoading = false;
                refreshSoundfontList();
            }
        });
    }

    public void helpVoices(View caller) {
        showInfoMessage("Midi voices (default=40)",
                "This setting determines the maximum number of samples that can play together in a MIDI file. " +
                        "The more voices that are used, the more CPU that is required. " +
                        "So this option can be used to restrict that, for example on a lower spec system.\n" +
                        "When the voice limit is hit, the voice with the lowest volume level will be killed, " +
                        "which will usually be one that is already fading out following a note release."
        );
    }

    public void helpSFVol(View caller) {
        showInfoMessage("Soundfont volume",
                "(default = 90%) Lowering the soundfont's volume might help if you hear a 'crackling' noise during playback, " +
                        "eg. in a symphony when there are a lot of instruments playing at the same time.\n" +
                        "(Note: The device's media volume can be adjusted in the main screen via the '3 dots' menu!)"
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Continues only after checking prefs. Only a return from the preset map saves and
        // rebuilds the list, while the effects label is refreshed after any result, such as one
        // from FxActivity.
        super.onActivityResult(requestCode, resultCode, data);
        if (finishIfNull( new Object[]{prefs}))
                return;
        if (requestCode == R.layout.activity_map_presets) {
            applySoundfontChanges();
            refreshSoundfontList();
        }
        updateEffectsLabel();
    }

    /**
     * Shared by the recent-file list and the file browser. The caller sets file before run(), and
     * a null file does nothing.
     */
    LoadTask fileSelectedCallback = new LoadTask() {
        public void run() {
            if (file != null) {
                loadSoundfont(file.getAbsolutePath(), null);
            }
        }
    };

    public void addSoundfont(View caller) {
        if (ensureCollectionExists()) return;
        // Cleared first so that a later load adds a font instead of replacing the one chosen for
        // an earlier replace.
        replacingSoundfont = null;
        if (!isProVersion()) {
            String message = "Loading more than one soundfont at once is only available in the PRO version!";
            showInfoMessage("Free version", message);
        }
        else pickSoundfontFile();
    }

    private void pickSoundfontFile() {
        // Copies the recent-file list so the dialog works on its own list. When the list is empty,
        // the soundfont folder is scanned for .sf2, .sf2pack and .sfz files instead.
        ArrayList<String> files = new ArrayList<String>(AppSettings.fileList);
        if (files.size() == 0) {
            files = FileUtils.listFilesByExtension(new File(AppSettings.getSoundFontPath()), ".sf2", ".sf2pack", ".sfz");
        }
        final ArrayList<String> fontList = files;
        ArrayList<String> entries = FileUtils.getFileNames(fontList);
        // The inserted "SD card..." entry shifts every file by one, so dialog entry n loads
        // fontList[n - 1]. For example, entry 2 loads fontList[1].
        entries.add(0, "SD card...");
        showListDialog(entries, "Choose soundfont", new PendingTask() {
            public void run() {
                if (priority == 0) {
                    openSdCardChooser();
                }
                else if (priority > 0) {
                    fileSelectedCallback.file = new File(fontList.get(priority - 1));
                    fileSelectedCallback.run();
                }
            }
        }, true);
    }

    private void openSdCardChooser() {
        openFileBrowser("Choose soundfont (sf2)", new File(AppSettings.getSoundFontPath()), fileSelectedCallback, new String[]{".sf2", ".sf2pack", ".sfz"});
    }

    @Override
    protected int getPageButtonId() {
        return R.id.btnSFPage;
    }

    @Override
    protected boolean saveSettings() {
        // Refuses to save while a load is running, and returns false when no collection exists.
        // Any exception during saving is swallowed and still reported as saved.
        if (isLoading) return false;
        try {
            if (ensureCollectionExists()) return false;
            if (prefs != null) {
                saveVoiceLimit();
                prefs.hasPresets();
                return true;
            }
        } catch (Exception ex) {
            // silently ignore errors here
            return true;
        }
        return true;
    }

    @Override
    protected void saveAndExit() {
        saveSettings();
        // The checks run in order: an empty collection, then no current font, then a single font
        // filtered to drum banks. Only the confirmation in the third case and the final branch
        // close the screen.
        if (ensureCollectionExists()) return;
        if (PresetBank.currentCollection.items.size() == 0) {
            showErrorMessage("The current soundfont collection contains no soundfont.\n=> Either add at least one soundfont or load another existing soundfont collection!");
        }
        else if (PresetBank.getCurrentFont() == null) {
            showErrorMessage("All soundfonts are unloaded - you will hear no sounds - load at least one of the available soundfonts!");
        }
        else if (PresetBank.currentCollection.items.size() == 1 && PresetBank.getCurrentFont().hasDrumBankFilter()) {
            showMessageDialog("Warning: bank filter", "You have loaded only one soundfont and set its bank filter to 'drumkit' banks\n => No melodic presets will be loaded - you will hear drum sounds only!\n Really keep this filter ?", new Runnable() {
                public void run() {
                    finish();
                }
            });
        }
        else {
            finish();
        }
    }

    private void saveVoiceLimit() {
        // Maps the spinner index back to its option text and keeps the digits. For example, index
        // 13 ("200  (critical)") gives a limit of 200. voiceLimitOptions must have been set by
        // onCreate.
        AppSettings.queueSize = StringUtils.parseDigits(voiceLimitOptions[getSpinnerSelection(R.id.cbMaxNumOfMidiVoices)]);
        if (prefs != null) prefs.applyVoiceLimit();
    }

    public void showFxClick(View view)
    {
        if (finishIfNull( new Object[]{prefs}))
                return;
        // The callback is installed before FxActivity starts so that effect changes can reset
        // playback.
        FxActivity.onChangeCallback = refreshCallback;
        startActivityForResultOf(FxActivity.class, R.layout.activity_fx);
    }

    private Runnable refreshCallback = new Runnable() {
        public void run() {
            prefs.resetPlayback();
        }
    };

    public void sfConfigClick(View view)
    {
        ArrayList<String> options = new ArrayList<String>();
        options.add("New collection...");
        options.add("Load other collection...");
        // Save, rename and delete are offered only when at least one collection exists.
        if (AppSettings.sections.size() > 0) {
            options.add("Save collection as...");
            options.add("Rename collection...");
            options.add("Delete collection...");
        }
        showListDialog(options, "Soundfont collection", new PendingTask() {
            public void run() {
                if (priority < 0) return;
                String selection = label.toLowerCase();
                try {
                    // Only "Load other collection..." contains "load", so testing it first cannot
                    // catch the other entries. Any exception from the chosen action is shown as an
                    // error instead of propagating.
                    if (selection.contains("load")) showLoadCollectionDialog();
                    else if (selection.contains("new")) showNewCollectionDialog();
                    else if (selection.contains("save")) showSaveCopyDialog();
                    else if (selection.contains("rename")) showRenameCollectionDialog();
                    else if (selection.contains("delete")) {
                        showMessageDialog("Delete collection", "Really delete the soundfont collection/configuration <" + PresetBank.currentCollection.text + ">?\n(the soundfonts itself will not be deleted!)", new Runnable() {
                            public void run() {
                                // Only the collection entry is removed. The user is then pushed to
                                // load or create another collection, because
                                // ensureCollectionExists blocks most actions while none exists.
                                AppSettings.removeSection(PresetBank.currentCollection.text);
                                updateCollectionLabel();
                                showTwoButtonDialog("Collection", "Successfully deleted the collection.\nNow choose how to proceed:",
                                        new Runnable() {
                                            public void run() {
                                                showLoadCollectionDialog();
                                            }
                                        }, new Runnable() {
                                    public void run() {
                                        showNewCollectionDialog();
                                    }
                                }, "Load existing", "Create new", -1);
                            }
                        });
                    }
                } catch (Exception ex) {
                    showError("Error while performing the action '"+label+"'", ex);
                }
            }
        }, true);
    }

    private void showNewCollectionDialog() {
        promptForText("Enter a name for the new sf collection (eg. Rock, Classical,...)", "", new Callback2() {
            public void run() {
                // Empty names and names already in use are rejected. The new section is added, the
                // font list is cleared, and the current collection takes the new name.
                if (StringUtils.isNullOrEmpty(result)) return;
                if (null != AppSettings.findSectionByName(result)) {
                    showErrorMessage("Another soundfont collection with this name already exists! Choose another name.");
                    return;
                }
                AppSettings.addSection(result);
                PresetBank.clearFonts();
                PresetBank.currentCollection.text = result;
                refreshSoundfontList();
                updateCollectionLabel();
                showInfoDialog("Collection created", "A new empty soundfont collection '" + result + "' has been created.\nNow add at least one soundfont!", new Runnable() {
                    public void run() {
                        // Goes straight to adding a font. With isProVersion() false, this shows
                        // the PRO-only message instead of a file list.
                        SoundfontActivity.this.addSoundfont(null);
                    }
                });
            }
        });
    }

    private void showRenameCollectionDialog() {
        promptForText("Rename the soundfont collection", "" + PresetBank.currentCollection.text, new Callback2() {
            public void run() {
                if (StringUtils.isNullOrEmpty(result)) return;
                // A change that only alters letter case, such as "rock" to "Rock", passes because
                // the old name is excluded from the duplicate check.
                if (!PresetBank.currentCollection.text.equalsIgnoreCase(result) && null != AppSettings.findSectionByName(result)) {
                    showErrorMessage("Another soundfont collection with this name already exists! Choose another name.");
                    return;
                }
                // The section is found by the old name before currentCollection.text is
                // overwritten, because the lookup would fail afterwards.
                Section coll = AppSettings.findSectionByName(PresetBank.currentCollection.text);
                PresetBank.currentCollection.text = result;
                coll.text = result;

                updateCollectionLabel();
            }
        });
    }

    private void showSaveCopyDialog() {
        promptForText("Save a copy of the soundfont collection", PresetBank.currentCollection.text + "_copy", new Callback2() {
            public void run() {
                if (StringUtils.isNullOrEmpty(result)) return;
                if (null != AppSettings.findSectionByName(result)) {
                    showErrorMessage("A soundfont collection with this name already exists! Choose another name.\n\n" +
                            "Note: All changes done to the current soundfont collection are saved automatically!");
                    return;
                }
                // After copying, the screen switches to the copy, so later changes apply to the
                // new name.
                AppSettings.copySection(PresetBank.currentCollection.text, result);
                PresetBank.currentCollection.text = result;
                updateCollectionLabel();
            }
        });
    }

    private void showLoadCollectionDialog() {
        showListDialog(AppSettings.sections, "Load Sf-collection", new PendingTask() {
            public void run() {
                if (priority < 0) return;
                // The dialog's payload is the selected Section. Reloading the current collection,
                // matched by name ignoring case, is refused.
                Section c = (Section) payload;
                if (c.text.equalsIgnoreCase(PresetBank.currentCollection.text)) {
                    showShortToast("This collection is already loaded!");
                    return;
                }
                loadCollection(c);
            }
        }, true);
    }

    private void updateCollectionLabel() {
        // Shows " - " when no collection exists.
        setButtonText(R.id.btnSfConfig, AppSettings.sections.size() == 0 ? " - " : PresetBank.currentCollection.text);
    }

    private void loadCollection(final Section sf) {
        executeAsyncTask("Loading soundfont collection...", new AsyncTaskCallback() {
            public void run() {
                try {
                    status = new LoadStatus("");
                    // The font list is cleared before loading. CollectionLoader receives this
                    // callback so it can fill status, success and hasErrors from the background
                    // work.
                    PresetBank.clearFonts();
                    CollectionLoader.load(SoundfontActivity.this, prefs, this, sf);
                } catch (Exception ex) {
                    status.message = ex.getMessage();
                    success = false;
                }
            }
        }, new AsyncTaskCallback() {
            public void run() {
                if (!success) {
                    showErrorMessage(status.message);
                    // A failed load resets AppSettings.pathSuffix to empty.
                    AppSettings.pathSuffix = "";
                }
                else {
                    // A successful load can still report fonts that failed individually, through
                    // hasErrors.
                    if (hasErrors) {
                        showInfoMessage("Soundfonts", "Could not load soundfonts(s): " + status.message);
                    }
                    if (!prefs.hasPresets()) {
                        showErrorMessage("No presets were found in loaded soundfonts! ");
                    }
                    applySoundfontChanges();
                    refreshSoundfontList();
                    updateCollectionLabel();
                }
            }
        });
    }

    public void tuneMenuClick(View view)
    {
        showInfoMessage("Concert pitch", "The most common tuning for the note 'A above middle C' is 440 Hz.\n" +
                "However sometimes ensembles use other pitches, for example for performing Baroque Music.\n" +
                "In this app the change in pitch is done by applying the MIDI event 'Fine Tune' " +
                "(MIDI RPN 1) to all midi channels.\n" +
                "If the resulting absolute distance to A goes beyond 100 cent, another MIDI event " +
                "'Coarse Tune' (MIDI RPN 2) gets additionally applied.");
    }

    public void selectConcertPitch(View view) {
        // Entries start at 410 Hz in steps of 1, so index 30 is 440 Hz and is relabelled as the
        // default. The chosen label's digits become the pitch, so "440 Hz (default)" gives 440.
        ArrayList<String> menu = StringUtils.rangeListWithSuffix(410, 480, 1, " Hz");
        menu.set(30, "440 Hz (default)");
        showListDialog(menu, "Select the pitch for A above middle C", new PendingTask() {
            public void run() {
                if (priority < 0) return;
                AppSettings.sustainLevel = StringUtils.parseDigits(label);
                updateConcertPitchLabel();
                prefs.applyTuning();
            }
        }, true, 25);
    }

    public void concertPitchResetClick(View view)
    {
        // Resets to the 440 Hz default, then recolours the label and retunes through prefs, in the
        // same order as selectConcertPitch.
        AppSettings.sustainLevel = 440;
        updateConcertPitchLabel();
        prefs.applyTuning();
    }

}
