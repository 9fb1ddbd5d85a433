/*
 * Holds one font handle with its melodic presets and drum kits, the preset selection and channel
 * reassignments, and builds a short description from them. Selection and reassignments exist in
 * two forms: the selectedPresets and reassignments lists, and the enabled and override state on
 * each ChannelInfo. markSelectedPresets and applyReassignments push the lists onto the presets,
 * while refreshSelectedPresets and collectReassignments rebuild the lists from them. An empty
 * selectedPresets means every preset is selected.
 */
package app.core;

import com.un4seen.bass.BASSMIDI;

import java.util.ArrayList;
import java.util.Iterator;

public class SoundFont {
    public String path;
    public int fontHandle;
    public int bank;
    public ArrayList<ChannelInfo> presets;
    public ArrayList<ChannelInfo> drumKits;
    private boolean loaded;
    public float gain = 0.93f;
    /**
     * -1 means no bank filter; 127 or above counts as a drum-bank filter in hasDrumBankFilter.
     */
    public int bankFilter = -1;
    public BASSMIDI.BASS_MIDI_FONTINFO fontInfo;
    public ArrayList<int[]> reassignments = new ArrayList<>();
    public int drumFilter = -1;
    public ArrayList<Integer> selectedPresets;
    public SoundFont(int fontHandle) {
        this.fontHandle = fontHandle;
        selectedPresets = new ArrayList<>();
        reassignments = new ArrayList<>();
        bankFilter = -1;
        presets = new ArrayList<>();
        drumKits = new ArrayList<>();
    }
    public boolean isValid(){
        return fontHandle != 0 && PresetBank.isSupported(fontHandle);
    }
    public void copyFrom(SoundFont source){
        fontHandle = source.fontHandle;
        // The preset lists are shared by reference, so later edits through either object show in
        // both; path, filters, selections and reassignments stay as they were.
        presets = source.presets;
        drumKits = source.drumKits;
        setLoaded(source.getLoaded());
        bank = source.bank;
        fontInfo = source.fontInfo;
    }

    public boolean hasMelodicAndDrumPresets() {
        return presets.size() > 0 && drumKits.size() > 0;
    }
    public boolean hasBankFilter(){return bankFilter > -1; }
    public String toString(){ return path + ", BankFilter=" + bankFilter;}
    public boolean hasDrumBankFilter() { return bankFilter >= 127;}
    public String getDescription(){
        // Cases are tried in order: invalid font, no presets, one melodic preset alone, drum-only
        // or drum-filtered, then a summary.
        String descrip = "";
        if (!isValid())
            return "...";
        else if (presets.size() == 0 && drumKits.size() == 0)
            descrip = "no presets!";
        else if (presets.size() == 1 && drumKits.size() == 0)
            descrip = presets.get(0).name;
        else if ((presets.size() == 0 || hasDrumBankFilter()) && drumKits.size() > 0)
            descrip = drumKits.size() + " drumkit(s)";
        else {
            String suffix =  reassignments.size() > 0 ? ", " + reassignments.size() + " reassigned" : "";
            // The drum count is shown only when no bank filter is set.
            String drums = (drumKits.size() > 0 && !hasBankFilter() ? ", drums:" + drumKits.size() : "");
            // Example: 5 presets, 2 drum kits, no filter, no selection and 1 reassignment give
            // "melodic: 5, drums:2 , 1 reassigned".
            if (selectedPresets.size() == 0) {
                descrip = "melodic: " + presets.size() + drums + " " + suffix;
            } else {
                ChannelInfo firstPreset = null;
                // Only the first selected id is looked up by channel; if no preset matches, the
                // text falls back to "Preset#" and the id.
                for (ChannelInfo preset : presets)
                    if (preset.channel == selectedPresets.get(0)) {
                        firstPreset = preset;
                        break;
                    }
                if (firstPreset != null)
                    descrip = firstPreset.name + (selectedPresets.size() > 1 ? " (+ " + (selectedPresets.size() - 1) + " more) " : " ") + suffix + drums;
                else
                    descrip = "Preset#" + selectedPresets.get(0) + (selectedPresets.size() > 1 ? " (+ " + (selectedPresets.size() - 1) + " more) " : " ") + suffix + drums;
            }
        }
        return descrip;
    }
    public void markSelectedPresets(){
        // With no selection every preset ends up enabled; otherwise all are disabled first and
        // only listed channels are re-enabled.
        for (ChannelInfo preset : presets)
            preset.enabled = selectedPresets.size() == 0;
        for (int i : selectedPresets)
            for (ChannelInfo preset : presets)
                if (preset.channel == i)
                    preset.enabled = true;
    }
    public void applyReassignments(){
        for (ChannelInfo preset : presets) {
            // With no reassignments each override is cleared with -1; otherwise only matching
            // presets are set and unlisted ones keep their current override.
            if (reassignments.size() == 0)
                preset.setOverride(-1);
            else
                for (int[] item : reassignments)
                    if (item[0] == preset.packedWord)
                        preset.setOverride(item[1]);
        }
    }
    public void refreshSelectedPresets() {
        selectedPresets = new ArrayList<>();
        for (ChannelInfo preset : presets)
            if (preset.enabled)
                selectedPresets.add(preset.channel);
        // Selecting every preset is stored as an empty list, which markSelectedPresets reads as
        // all enabled.
        if (selectedPresets.size() == presets.size()) // = equivalent to all presets
            selectedPresets.clear(); // reset to 'no presets selected'
    }
    public void collectReassignments() {
        reassignments = new ArrayList<>();
        // Each entry pairs packedWord with the effective channel, the same key applyReassignments
        // matches on.
        for (ChannelInfo preset : presets) {
            if (preset.hasOverride())
                reassignments.add(new int[]{preset.packedWord, preset.getEffectiveChannel()});
        }
    }
    public boolean hasUsablePresets(){
        return hasUsableIn(presets);
    }
    // true if any preset is disabled or has an override
    private boolean hasUsableIn(ArrayList<ChannelInfo> presetList){
        for (ChannelInfo preset : presetList) {
            if (preset.enabled && !preset.hasOverride())
                continue;
            return true;
        }
        // An empty preset list also returns false.
        return false;
    }
    /**
     * Case-insensitive match on the path's extension.
     */
    public boolean isSfz() { return path.toLowerCase().endsWith(".sfz");  }
    public boolean getLoaded() { return loaded; }
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public int getFirstDrumBank() {
        // -1 when there are no drum kits, otherwise the bank of the first kit in list order.
        return drumKits.size() == 0 ? -1 : drumKits.get(0).bank;
    }
    public boolean isDrumBank(){
        // Uses the same 127 threshold as hasDrumBankFilter.
        return bank >= 127;
    }
    public ArrayList<Integer> getBanks(){
        // Collects distinct melodic preset banks in first-seen order.
        ArrayList<Integer> res = new ArrayList<>();
        for (ChannelInfo preset : presets)
            if (!res.contains(preset.bank))
               res.add(preset.bank);
        return res;
    }
}
