/*
 * All state is static and shared by the soundfont screens and playback. fonts holds the entries in
 * priority order, and every call that adds, loads, unloads, removes, moves or replaces an entry
 * ends with refreshPresets, which rebuilds presets and drumRemap from the valid fonts so both
 * match the list. attachFonts hands the valid handles to a BASSMIDI stream, and saveFonts copies
 * each entry's settings into the collection's ScanSettings items.
 */
package app.core;

import com.un4seen.bass.BASSMIDI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The soundfonts of the current collection, in priority order (first wins), and the presets they
 * offer. Fonts are BASSMIDI font handles (SoundFont.fontHandle). The free edition keeps one font
 * loaded: CollectionLoader loads the first active entry only, and the soundfont page refuses a
 * second one.
 */
public class PresetBank {

    public static Section currentCollection = new Section();
    /** Enabled melodic presets of all loaded fonts, in font priority order. */
    public static ArrayList<ChannelInfo> presets = new ArrayList<>();
    /** GM program to the packed bank/program that replaces it (-1 = none), from the presets' reassignments. */
    public static int[] drumRemap = new int[128];
    /** The metronome's font, played on MIDI channel 16 with bank bankValue and program programValue. */
    public static SoundFont soundFont;
    public static int bankValue;
    public static int programValue;

    /**
     * getSoundFonts returns this list itself, so callers that change it directly must call
     * refreshPresets themselves.
     */
    private static ArrayList<SoundFont> fonts = new ArrayList<>();
    /**
     * The explicit choice for getCurrentFont; it is ignored once it leaves fonts or stops being
     * valid.
     */
    private static SoundFont currentFont;

    public static void init() {
        refreshPresets();
    }

    public static Section getCurrent() {
        return currentCollection;
    }

    public static ArrayList<SoundFont> getSoundFonts() {
        return fonts;
    }

    public static ArrayList<SoundFont> getSelectedFonts() {
        ArrayList<SoundFont> result = new ArrayList<>();
        for (SoundFont font : fonts)
            if (font.isValid()) result.add(font);
        return result;
    }

    public static boolean isAllLoaded() {
        return fonts.size() > 0 && getSelectedFonts().size() == fonts.size();
    }

    public static SoundFont getCurrentFont() {
        // Falls back to the first valid font, or null when no font is valid.
        if (currentFont != null && fonts.contains(currentFont) && currentFont.isValid()) return currentFont;
        ArrayList<SoundFont> loaded = getSelectedFonts();
        return loaded.size() > 0 ? loaded.get(0) : null;
    }

    public static void setCurrentFont(SoundFont font) {
        currentFont = font;
    }

    /** The default drum kit chosen on a font (drumFilter), the first such font winning; null if none. */
    public static ChannelInfo getCurrentPreset() {
        for (SoundFont font : getSelectedFonts())
            if (font.drumFilter >= 0 && font.drumFilter < font.drumKits.size()) return font.drumKits.get(font.drumFilter);
        return null;
    }

    /**
     * Counts the distinct banks among the enabled presets; banks 0, 0 and 8 give 2.
     */
    public static int getBankCount() {
        ArrayList<Integer> banks = new ArrayList<>();
        for (ChannelInfo preset : presets)
            if (!banks.contains(preset.bank)) banks.add(preset.bank);
        return banks.size();
    }

    public static void addFont(SoundFont font) {
        fonts.add(font);
        refreshPresets();
    }

    /** Opens the font file for the given entry and reads its presets; a font marked as loaded gets all its samples. */
    public static boolean loadFont(SoundFont font, boolean sfz) {
        // The old handle is freed before reopening, so reloading an entry doesn't keep the
        // previous font open.
        if (font.fontHandle != 0) BASSMIDI.BASS_MIDI_FontFree(font.fontHandle);
        font.fontHandle = BASSMIDI.BASS_MIDI_FontInit(font.path, 0);
        // On failure the entry is left with handle 0, and refreshPresets is not called.
        if (font.fontHandle == 0) return false;
        readPresets(font);
        // When getLoaded is set, all of the font's samples are loaded now.
        if (font.getLoaded()) loadAllSamples(font.fontHandle);
        refreshPresets();
        return true;
    }

    /** A new font for the file, or null when it can't be opened. */
    public static SoundFont loadFont(String file, boolean sfz) {
        SoundFont font = new SoundFont(0);
        font.path = file;
        return loadFont(font, sfz) ? font : null;
    }

    public static void unloadFont(SoundFont font) {
        if (font.fontHandle != 0) BASSMIDI.BASS_MIDI_FontFree(font.fontHandle);
        font.fontHandle = 0;
        refreshPresets();
    }

    public static void removeFont(SoundFont font) {
        fonts.remove(font);
        unloadFont(font);
    }

    /** The new font takes the old one's place in the priority order. */
    public static void replaceFont(SoundFont oldFont, SoundFont newFont) {
        if (!fonts.contains(oldFont)) return;
        fonts.remove(newFont);
        fonts.set(fonts.indexOf(oldFont), newFont);
        refreshPresets();
    }

    public static boolean moveUp(SoundFont font) {
        int i = fonts.indexOf(font);
        // Returns false for the first entry or for one that is not in the list.
        if (i <= 0) return false;
        Collections.swap(fonts, i, i - 1);
        refreshPresets();
        return true;
    }

    public static boolean moveDown(SoundFont font) {
        int i = fonts.indexOf(font);
        // Returns false for the last entry or for one that is not in the list.
        if (i < 0 || i >= fonts.size() - 1) return false;
        Collections.swap(fonts, i, i + 1);
        refreshPresets();
        return true;
    }

    public static void clearFonts() {
        for (SoundFont font : fonts)
            if (font.fontHandle != 0) BASSMIDI.BASS_MIDI_FontFree(font.fontHandle);
        fonts.clear();
        currentFont = null;
        refreshPresets();
    }

    public static void releaseAll() {
        // The metronome font is not in fonts, so it is freed separately.
        clearFonts();
        if (soundFont != null) unloadFont(soundFont);
        soundFont = null;
    }

    /** Before a song of the given length plays, opens the collection's active fonts that are not open yet. */
    public static void apply(Section collection, int trackLength) {
        // A zero or negative length opens nothing.
        if (trackLength <= 0) return;
        // Entries are matched by comparing their path with the collection items' names; only
        // active items whose font is not valid yet get opened.
        for (SoundFont font : fonts)
            for (ScanSettings item : collection.items)
                if (item.active && item.name.equals(font.path) && !font.isValid()) loadFont(font, font.isSfz());
    }

    public static boolean isSupported(int font) {
        // The fresh info struct only receives data; the result is whether BASSMIDI could read info
        // for the handle.
        return BASSMIDI.BASS_MIDI_FontGetInfo(font, new BASSMIDI.BASS_MIDI_FONTINFO());
    }

    public static BASSMIDI.BASS_MIDI_FONTINFO getFontInfo(int font) {
        BASSMIDI.BASS_MIDI_FONTINFO info = new BASSMIDI.BASS_MIDI_FONTINFO();
        BASSMIDI.BASS_MIDI_FontGetInfo(font, info);
        return info;
    }

    public static boolean loadAllSamples(int font) {
        // Preset and bank -1 ask BASSMIDI to load samples for every preset.
        return BASSMIDI.BASS_MIDI_FontLoad(font, -1, -1);
    }

    public static void unloadSamples(int font) {
        BASSMIDI.BASS_MIDI_FontCompact(font);
    }

    /** Sets the loaded fonts (and the metronome's) on a stream, the first font with the highest priority. */
    public static void attachFonts(ArrayList<SoundFont> list, int stream) {
        ArrayList<BASSMIDI.BASS_MIDI_FONT> result = new ArrayList<>();
        // Array order is the priority order BASSMIDI uses, so the fonts keep their order and the
        // metronome font comes last, with the lowest priority.
        for (SoundFont font : list)
            if (font.isValid()) result.add(newStreamFont(font.fontHandle));
        if (soundFont != null && soundFont.isValid()) result.add(newStreamFont(soundFont.fontHandle));
        BASSMIDI.BASS_MIDI_StreamSetFonts(stream, result.toArray(new BASSMIDI.BASS_MIDI_FONT[0]), result.size());
    }

    /** Writes the fonts into the current collection and, when allowed, into the saved collections. */
    public static void saveFonts(ArrayList<SoundFont> list, boolean allowed) {
        // ScanSettings fields are reused for font settings: threshold holds the gain, startIndex
        // the bank filter, endIndex the drum filter, inverted the loaded flag and active the
        // validity. Reading a collection back must use the same mapping.
        ArrayList<ScanSettings> items = new ArrayList<>();
        for (SoundFont font : list) {
            ScanSettings item = new ScanSettings();
            item.name = font.path;
            item.threshold = font.gain;
            item.startIndex = font.bankFilter;
            item.endIndex = font.drumFilter;
            item.inverted = font.getLoaded();
            item.active = font.isValid();
            // The lists are copied, so adding or removing selections on the font later doesn't
            // change the item.
            item.codes = new ArrayList<>(font.selectedPresets);
            item.ranges = new ArrayList<>(font.reassignments);
            items.add(item);
        }
        currentCollection.items = items;
        if (!allowed) return;
        // Finds or creates the saved collection with the current name, gives it the items of a
        // copy of currentCollection, then stores that name in AppSettings.pathSuffix.
        Section saved = AppSettings.findSectionByName(currentCollection.text);
        if (saved == null) saved = AppSettings.addSection(currentCollection.text);
        saved.items = currentCollection.copy().items;
        AppSettings.pathSuffix = currentCollection.text;
    }

    /** Rebuilds the preset list and the program remap table from the loaded fonts. */
    public static void refreshPresets() {
        // A new list is built instead of clearing the old one, so a list already handed out keeps
        // its old contents.
        presets = new ArrayList<>();
        Arrays.fill(drumRemap, -1);
        for (SoundFont font : getSelectedFonts()) {
            for (ChannelInfo preset : font.presets) {
                if (!preset.enabled) continue;
                presets.add(preset);
                // Only an unset slot is written, so the first enabled preset in font priority
                // order wins. Example: if two fonts both remap program 0, the higher-priority
                // font's packedWord stays.
                if (preset.hasOverride() && drumRemap[preset.getEffectiveChannel()] == -1)
                    drumRemap[preset.getEffectiveChannel()] = preset.packedWord;
            }
        }
    }

    private static void readPresets(SoundFont font) {
        font.fontInfo = getFontInfo(font.fontHandle);
        font.presets = new ArrayList<>();
        font.drumKits = new ArrayList<>();
        int[] list = new int[Math.max(0, font.fontInfo.presets)];
        BASSMIDI.BASS_MIDI_FontGetPresets(font.fontHandle, list);
        // The bank sits in the high 16 bits, so sorting orders by bank, then by program:
        // 0x00080019 is bank 8, program 25.
        Arrays.sort(list);
        for (int value : list) {
            int program = value & 0xFFFF;
            int bank = value >>> 16;
            if (font.hasBankFilter() && bank != font.bankFilter) continue;
            ChannelInfo preset = new ChannelInfo(program, BASSMIDI.BASS_MIDI_FontGetPreset(font.fontHandle, program, bank), bank);
            preset.midiDevice = font;
            // Bank 127 and above go to the drum kits, and lower banks to the melodic presets.
            if (bank >= 127) font.drumKits.add(preset);
            else font.presets.add(preset);
        }
        // After sorting, the first entry gives the font's lowest bank; presets skipped by the bank
        // filter still count here.
        if (list.length > 0) font.bank = list[0] >>> 16;
        font.markSelectedPresets();
        font.applyReassignments();
    }

    private static BASSMIDI.BASS_MIDI_FONT newStreamFont(int handle) {
        BASSMIDI.BASS_MIDI_FONT font = new BASSMIDI.BASS_MIDI_FONT();
        font.font = handle;
        // Preset -1 maps all of the font's presets, and bank 0 adds no offset to their banks.
        font.preset = -1;
        font.bank = 0;
        return font;
    }
}
