/*
 * Process-wide application state lives in public static fields, along with helpers that work on
 * it. load and save first copy every public non-final number, flag, text and text-list field to or
 * from SharedPreferences by reflection, under the field's name. They then handle a fixed set of
 * counters under their own keys. A list of named sections holding scan items is packed into one
 * preference string by saveToPreferences and rebuilt by loadFromPreferences, with labels and
 * delimiters produced by buildStringFromTable. tips must be set before load or save for tip counts
 * to be read or written.
 */
package app.core;

import android.content.SharedPreferences;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class AppSettings {

    /**
     * Fields without an initialiser start at 0, false or null. load keeps those starting values
     * for any key that was never stored, and save skips strings that are still null.
     */
    public static int trackOffset;
    public static boolean measuresForNonLyrics;
    public static boolean duckEnabled;
    public static int maxWordLength;
    public static boolean resumeOnFocus;
    public static int decorationMode;
    public static boolean fadeEnabled;
    public static int activeTrackCount;
    public static String userAgent;
    public static boolean hasGyro;
    public static int displayWidth;
    public static boolean isTablet;
    public static int repeatCount;
    public static int totalSize;
    public static int maxRetries;
    public static boolean active;
    public static boolean loadingDone;
    public static boolean nativeInitialized;
    public static int backoffMs;
    public static int chorusLevel;
    public static int fontIndex;
    public static int streamIndex;
    public static boolean ducking;
    public static boolean audioFocusEnabled;
    public static boolean pedalOn;
    public static String cacheDir;
    public static int counter;
    public static String deviceBrand;
    public static int velocityScale;
    public static int latency;
    public static int sessionId;
    public static int stereoMode;
    public static int stepCount;
    public static boolean enabled;
    public static int playingCount;
    public static boolean ended;
    public static String deviceModel = "";
    public static String osVersion;
    public static int loopCount;
    public static boolean reverbEnabled;
    public static boolean cacheEnabled;
    public static boolean skipped;
    public static int mode;
    public static boolean duckingActive;
    public static boolean stereoEnabled;
    public static boolean visible;
    public static boolean mixEnabled;
    public static String localeTag;
    public static boolean silenced;
    public static int programIndex;
    public static boolean ready;
    public static int duckMode;
    public static boolean fullscreen;
    public static boolean checked;
    public static float gainLevel;
    public static String dataUrl;
    public static String streamName;
    public static int bufferLength;
    public static boolean detached;

    /**
     * Delta table walked by buildStringFromTable. Each produced string reads a run of entries from
     * a start offset, so changing any entry changes every string whose run crosses it, including
     * the stored preference key.
     */
    private static final byte[] stringTable = {32, 48, -95, -94, -12, 13, -7, -39, 17, 45, -53, 45, -2, 1, -6, -1, 18, -10, 7, 0, -60, -3, 15, -13, 55, 13, 0, -7, 4, -1, -41, -14, 20, -11, 15, -13, 40, 0, 14, -2, -45, 3, -12, 15, -13, 16, 0, 51, -11, 16, 1, -10, 0, -19, 35, -12, 15, -13, 16, 0, -53, 13, 0, -7, 4, -1, -11, 16, 1, -10, 0, -19, 35, -12, 15, -13, 16, 0, 50, 4, -13, 4, 2, 0, -38, -6, -2, 4, -13, 4, 0, 13, -1, 4, -3, -6, 16, -14, -12, 13, -7, -39, 54, 3, -12, 15, -13, 16, 0, -53, 0, 14, -2, 4, -13, 4, 2, 0, -12, 13, -7, 2, 16, -14, -1, 18, -14, 20, -11, -42, 29, 7, -6, -9,  3, 10, 0, 7, -48, 45, 0, -7, 4, -1, 29, -4, 6, -18, 26, 11, -23, 7, -1, 14, -18, 15, -6, 14, 2, 2, -4, 21, -8, 9, -15, 15, 4, -7, -1, -1, 12, -3, 3, -12, 15, -13, 16, 50, 4, -13, 4, 0, 13, -1, 4, -3, -6, 16, -14, 8, 14, -59, 42, 2, 2, -4, 21, -8, 9, -15, 15, 4, -7, -1, -1, 12, -3, 3, -12, 15, -13, 16, -54, 15, -13, 55, 13, 0, -7, 4, -1, -41, 60, -6, -2, -46};
    /**
     * Passed into buildStringFromTable as a start offset or mask, so changing it changes the
     * strings produced.
     */
    private static int keySeed = 140;

    /**
     * These initial values are the defaults load falls back to when no value was stored under the
     * field's name.
     */
    public static String lastFileName = "";
    public static String presetName = "";
    public static int defaultVolume = 50;
    public static int selectedIndex = -1;
    public static int qualityLevel = 2;
    public static boolean autoplay = false;
    public static int pendingCount = 0;
    public static boolean autoResume = false;
    public static int volumeLevel = 0;
    public static String soundFontFile = "";
    public static String bankName = "";
    public static String instrumentName = "";
    public static String title = "";
    public static int instrumentCount = 0;
    /**
     * Text lists are stored as one string joined by newlines and split back on load.
     */
    public static ArrayList<String> fileList = new ArrayList<>();
    public static boolean showNotifications = true;
    public static int maxVoices = 1;
    public static int maxLength = 200;
    public static int bitRate = 80;
    public static ArrayList<String> blockedList = new ArrayList<>();
    public static boolean batteryLow = false;
    public static boolean muted = false;
    /**
     * Computed during class initialisation. Static initialisers run in declaration order, so
     * stringTable and keySeed, declared above, are already set when this runs.
     */
    public static String fallbackLabel = buildStringFromTable(57, stringTable[148] + 1, 80);
    public static String secondaryLabel = buildStringFromTable(keySeed, stringTable[5], stringTable[0] + 1);
    public static boolean wakeLockEnabled = true;
    public static int timeout = 200;
    public static int delayMs = 333;
    public static String tag = "";
    public static boolean hidden = false;
    public static int offset = 0;
    public static boolean forceStop = false;
    public static boolean looping = false;
    public static int errorCount = 0;
    public static boolean errorOccurred = false;
    public static int requestCode = 0;
    public static boolean fromCache = false;
    public static boolean needsUpdate = false;
    public static int bankOffset = 0;
    public static int lastIndex = 0;
    public static int dropCount = 0;
    public static boolean queued = false;
    public static boolean paused = false;
    public static int spinCount = 0;
    public static int playbackPosition = 0;
    public static int queueSize = 0;
    public static boolean offlineMode = false;
    public static String subtitle = "";
    public static String hostName = "";
    public static boolean shuffle = false;
    public static boolean wasPlaying = false;
    public static int headerSize = 0;
    public static boolean inputEnabled = false;
    public static String userFontPath = "";
    public static int pendingIndex = 0;
    public static int noteOffset = 0;
    public static String realm = "";
    public static int absIndex = 0;
    public static String pathPrefix = "";
    public static int seekPos = 0;
    public static int channelCount = 0;
    public static boolean scrolling = false;
    public static int bankIndex = 0;
    public static boolean starred = false;
    public static int fadeIn = 0;
    public static int fadeOut = 0;
    public static int crossfadeMs = 0;
    public static boolean hasReverb = false;
    public static int bufferStart = 0;
    public static int levelCount = 0;
    public static boolean muteOnFocus = false;
    private static float[] gainSteps = {1.0f, 1.5f, 2.5f, 3.5f};
    public static boolean useHeadset = true;
    public static int queueIndex = 0;
    public static int skipCount = 0;
    public static int cursor = 0;
    public static int minVersion = 0;
    public static boolean previewOnly = false;
    public static boolean dualChannel = false;
    public static int fadeLevel = 0;
    public static int displayHeight = 0;
    public static int retryCount = 0;
    public static boolean ducked = false;
    public static boolean smoothing = false;
    public static int frameCount = 0;
    public static boolean pauseOnDuck = true;
    public static boolean useCache = true;
    public static boolean autoSave = true;
    public static boolean sustainOn = false;
    public static int maxGain = 100;
    public static int gainIndex = 0;
    public static int openCount = 0;
    public static String currentFileName = "";
    public static String pathSuffix = "";
    public static int transpose = 0;
    public static boolean showHints = true;
    public static boolean metronomeOn = false;
    public static boolean recording = false;
    /**
     * Not stored by the reflective pass, because its element type is not String. saveToPreferences
     * and loadFromPreferences handle it instead.
     */
    public static ArrayList<Section> sections = new ArrayList<>();

    public static boolean isPlaying() {
        return playingCount > 0;
    }

    public static boolean hasActiveTracks() {
        return activeTrackCount > 0;
    }

    public static boolean hasOpenSessions() {
        return openCount > 0;
    }

    /**
     * Indexes 0 to 3 map to fixed fractions. From 4 upward the scale rises by one per step, so 4
     * gives 1.0 and 6 gives 3.0. A negative index gives a negative value: -1 gives -4.0.
     */
    public static double getLevelScale(int i) {
        if (i == 0) return 0.2D;
        if (i == 1) return 0.3D;
        if (i == 2) return 0.5D;
        if (i == 3) return 0.75D;
        return i - 3;
    }

    /**
     * Returns the absolute path of the folder holding soundFontFile. It falls back to
     * baseDirectory when no file is set or when that folder has no parent or does not exist.
     */
    public static String getSoundFontPath() {
        if (StringUtils.isNullOrEmpty(soundFontFile)) {
            return SoundFontDefaults.baseDirectory;
        }
        File file = FileUtils.getParentFile(soundFontFile);
        return (file == null || !file.exists()) ? SoundFontDefaults.baseDirectory : file.getAbsolutePath();
    }

    public static float getCurrentGain() {
        // Clamps the stored index in place before reading. An index of 7 becomes 3 and returns
        // 3.5.
        gainIndex = Math.min(gainIndex, gainSteps.length - 1);
        return gainSteps[gainIndex];
    }

    public static boolean isUserFontAvailable() {
        return !StringUtils.isNullOrEmpty(userFontPath) && FileUtils.fileExists(userFontPath);
    }

    /**
     * For every section, this removes items whose file no longer exists. If the section is then
     * empty, it adds a new active item named name. Finally it makes sure at least one item is
     * active.
     */
    public static void ensureEntryEnabled(String name) {
        // Shared across all sections and never cleared, so items collected for earlier sections
        // are also removed from later ones. Removing an item a section does not hold leaves that
        // section unchanged.
        ArrayList<ScanSettings> obsolete = new ArrayList<>();
        for (Section section : sections) {
            for (ScanSettings item : section.items) {
                if (!FileUtils.fileExists(item.name)) {
                    obsolete.add(item);
                }
            }
            for (ScanSettings item : obsolete) {
                section.items.remove(item);
            }
            if (section.items.size() == 0) {
                ScanSettings newItem = new ScanSettings();
                newItem.name = name;
                newItem.active = true;
                section.items.add(newItem);
            }
            boolean isActive = false;
            for (ScanSettings item : section.items) {
                if (item.active) {
                    isActive = true;
                    break;
                }
            }
            if (!isActive) {
                // Index 0 always exists here, because an empty section received an item above.
                section.items.get(0).active = true;
            }
        }
    }

    /**
     * Matches ignoring case and returns the first match in list order, or null when none matches.
     * Later sections whose names differ only in case are never found.
     */
    public static Section findSectionByName(String name) {
        for (Section section : sections) {
            if (section.text.equalsIgnoreCase(name)) {
                return section;
            }
        }
        return null;
    }

    public static void removeSection(String name) {
        // Only the first matching section is removed.
        Section section = findSectionByName(name);
        if (section != null) {
            sections.remove(section);
        }
    }

    /**
     * Returns null and changes nothing when name1 is absent. The copy is appended even if a
     * section called name2 already exists, so a later lookup of name2 may return the older one.
     */
    public static Section copySection(String name1, String name2) {
        Section section = findSectionByName(name1);
        if (section == null) {
            return null;
        }
        Section copy = section.copy();
        copy.text = name2;
        sections.add(copy);
        return copy;
    }

    /**
     * Does not check for an existing section with the same name.
     */
    public static Section addSection(String name) {
        Section section = new Section();
        section.text = name;
        sections.add(section);
        return section;
    }

    /**
     * Builds a single string. Sections are separated by a delimiter, each with a labelled header
     * holding its text, followed by its items. Each item lists its name, threshold, active,
     * inverted, startIndex, endIndex, codes and ranges as labelled fields. Any exception abandons
     * the whole write, and the editor does not receive the key.
     */
    public static void saveToPreferences(SharedPreferences.Editor editor) {
        String data = "";
        try {
            for (int i = 0; i < sections.size(); i++) {
                Section section = sections.get(i);
                // The separator goes before every section except the first, so no leading
                // separator is written.
                data += (i > 0 ? buildStringFromTable(62, stringTable[148] + 1, (stringTable[148] + 1) | 0x60) : "") + buildStringFromTable(-stringTable[3], -stringTable[150], 66) + section.text + buildStringFromTable(209, stringTable[16], stringTable[13]);
                for (int j = 0; j < section.items.size(); j++) {
                    ScanSettings settings = section.items.get(j);
                    String entries = "";
                    String delimiter = "";
                    for (int[] entry : settings.ranges) {
                        // Each range is written as its minimum, an inner separator, then its
                        // maximum. Ranges are joined by the same delimiter used for codes.
                        entries += delimiter + entry[0] + buildStringFromTable(stringTable[130] + 1, stringTable[130] + 1 - 3, stringTable[38]) + entry[1];
                        // Empty before the first range, so the list has no leading delimiter.
                        delimiter = buildStringFromTable(stringTable[130] + 1, stringTable[130] + 1 - 3, stringTable[19]);
                    }
                    // The threshold is stored as a truncated whole percent, so 0.257 is written as
                    // 25 and reads back as 0.25.
                    data += (j > 0 ? buildStringFromTable(57, stringTable[148] + 1, 80) : "") +
                            buildStringFromTable(122, -stringTable[150], 68) + settings.name +
                            buildStringFromTable(218, -stringTable[150], stringTable[22]) + (int) (settings.threshold * 100) +
                            buildStringFromTable(74, stringTable[32], stringTable[22]) + settings.active +
                            buildStringFromTable(keySeed | 0x21, stringTable[170], stringTable[22]) + settings.inverted +
                            buildStringFromTable(stringTable[0], stringTable[161] + 1, stringTable[22]) + settings.startIndex +
                            buildStringFromTable(keySeed | 0x30, stringTable[146], stringTable[22]) + settings.endIndex +
                            buildStringFromTable(98, -stringTable[53], stringTable[22]) + StringUtils.joinInts(settings.getCodes(), buildStringFromTable(stringTable[130] + 1, stringTable[130] + 1 - 3, stringTable[19])) +
                            buildStringFromTable(stringTable[192] + 1, stringTable[5], stringTable[22]) + entries;
                }
            }
            // Reached only when every section was built without an exception.
            editor.putString(buildStringFromTable(126, stringTable[5], -stringTable[7]), data);
        } catch (Exception e) {
        }
    }

    public static void loadFromPreferences(SafePrefs prefs) {
        // sections is replaced before parsing, so a missing or unreadable value leaves it empty.
        String data = prefs.getString(buildStringFromTable(126, stringTable[5], -stringTable[7]), "");
        sections = new ArrayList<>();
        // Data that begins with the item label built here gets a fixed prefix from the table
        // before it is split.
        if (data.startsWith(buildStringFromTable(122, -stringTable[150], 68))) {
            data = buildStringFromTable(stringTable[19], stringTable[19], stringTable[19] | 0x42) + data;
        }
        // Split in the same order saveToPreferences joined it: sections first, then lines within a
        // section, then items, then fields within an item.
        for (String sectionData : StringUtils.splitToList(data, buildStringFromTable(62, stringTable[148] + 1, (stringTable[148] + 1) | 0x60))) {
            Section section = new Section();
            for (String line : StringUtils.splitToList(sectionData, buildStringFromTable(stringTable[130] + 1, stringTable[130] + 1 - 5, stringTable[13]))) {
                if (line.startsWith(buildStringFromTable(114, 24, 66))) {
                    section.text = StringUtils.substringAfter(line, buildStringFromTable(stringTable[130] + 1, stringTable[130] + 1 - 3, stringTable[8]));
                } else if (line.startsWith(buildStringFromTable(57, stringTable[161] + 1, stringTable[24]))) {
                    for (String entry : StringUtils.splitToList(StringUtils.substringAfter(line, buildStringFromTable(stringTable[130] + 1, stringTable[130] + 1 - 3, stringTable[8])), buildStringFromTable(57, stringTable[148] + 1, 80))) {
                        ScanSettings settings = new ScanSettings();
                        // A parse failure drops only this item. Items already added to the section
                        // are kept.
                        try {
                            for (String part : StringUtils.splitToList(entry, buildStringFromTable(stringTable[130] + 1, stringTable[130] + 1 - 3, stringTable[22]))) {
                                if (part.startsWith(buildStringFromTable(stringTable[148] + 1, stringTable[148] + 1 - 3, 68))) {
                                    settings.name = StringUtils.substringAfter(part, buildStringFromTable(stringTable[130] + 1, stringTable[130] + 1 - 3, stringTable[8]));
                                } else if (part.startsWith(buildStringFromTable(81, stringTable[148] - 1, 74))) {
                                    // Reverses the whole-percent encoding, so a stored 25 becomes
                                    // 0.25.
                                    settings.threshold = (float) StringUtils.parseIntField(part, buildStringFromTable(stringTable[130] + 1, stringTable[130] + 1 - 3, stringTable[8])) / 100.0f;
                                } else if (part.startsWith(buildStringFromTable(109, stringTable[161] + 1, 64))) {
                                    settings.active = StringUtils.parseBooleanField(part, buildStringFromTable(stringTable[130] + 1, stringTable[130] + 1 - 3, stringTable[8]));
                                } else if (part.startsWith(buildStringFromTable(83, stringTable[45], stringTable[45] << 2))) {
                                    settings.inverted = StringUtils.parseBooleanField(part, buildStringFromTable(stringTable[130] + 1, stringTable[130] + 1 - 3, stringTable[8]));
                                } else if (part.startsWith(buildStringFromTable(106, 24, stringTable[102]))) {
                                    settings.startIndex = StringUtils.parseIntField(part, buildStringFromTable(stringTable[130] + 1, stringTable[130] + 1 - 3, stringTable[8]));
                                } else if (part.startsWith(buildStringFromTable(154, stringTable[189], stringTable[189] | 0x30))) {
                                    settings.endIndex = StringUtils.parseIntField(part, buildStringFromTable(stringTable[130] + 1, stringTable[130] + 1 - 3, stringTable[8]));
                                } else if (part.startsWith(buildStringFromTable(37, stringTable[161], 68))) {
                                    settings.codes = StringUtils.parseIntList(StringUtils.substringAfter(part, buildStringFromTable(stringTable[130] + 1, stringTable[130] + 1 - 3, stringTable[8])));
                                } else if (part.startsWith(buildStringFromTable(62, stringTable[22], 65))) {
                                    String rangeData = StringUtils.substringAfter(part, buildStringFromTable(stringTable[130] + 1, stringTable[130] + 1 - 3, stringTable[8]));
                                    for (String range : StringUtils.splitToList(rangeData, buildStringFromTable(stringTable[130] + 1, stringTable[130] + 1 - 3, stringTable[19]))) {
                                        // The minimum is taken from the text before the inner
                                        // separator and the maximum from the text after it.
                                        int min = StringUtils.parseLeadingInt(range, buildStringFromTable(stringTable[130] + 1, stringTable[130] + 1 - 3, stringTable[38]));
                                        int max = StringUtils.parseIntField(range, buildStringFromTable(stringTable[130] + 1, stringTable[130] + 1 - 3, stringTable[38]));
                                        settings.ranges.add(new int[]{min, max});
                                    }
                                }
                            }
                            // Items that end up with no name are discarded.
                            if (!StringUtils.isNullOrEmpty(settings.name)) {
                                section.items.add(settings);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // Sections left with no items are not restored, so a section that was saved empty
            // disappears after a reload.
            if (section.items.size() > 0) {
                sections.add(section);
            }
        }
    }

    /**
     * True when deviceModel is empty or when its lower-cased form contains a fixed text built from
     * the table.
     */
    public static boolean isDeviceModelMissingOrMatching() {
        return StringUtils.isNullOrEmpty(deviceModel) ||
                deviceModel.toLowerCase().contains(buildStringFromTable(117, stringTable[161] + 1, stringTable[24] + 1));
    }

    // Decodes a string from the delta-encoded table.
    private static String buildStringFromTable(int start, int lengthAdjust, int base) {
        byte[] table = stringTable;
        // lengthAdjust must be below 28 so that at least one byte is produced. For example, 25
        // gives a three-byte result.
        int length = 28 - lengthAdjust;
        int idx = 0;
        // The first byte is base + 44. Each later byte is the previous value plus table[pos] - 1,
        // with pos starting at start + 4. With start 0, the second byte is base + 44 +
        // stringTable[4] - 1.
        int val = base + 44;
        int pos = start + 4;
        byte[] buf = new byte[length];
        int last = length - 1;
        if (table == null) {
            val = pos + val - 1;
            pos++;
        }
        while (true) {
            buf[idx] = (byte) val;
            if (idx == last) {
                // Uses the String(byte[], hibyte) constructor with high byte 0, so each char
                // equals the byte's unsigned value from 0 to 255. intern returns the shared
                // canonical instance.
                return new String(buf, 0).intern();
            }
            idx++;
            // val is an int and can leave byte range. Only its low 8 bits are kept when stored
            // into buf.
            val = val + table[pos] - 1;
            pos++;
        }
    }

    /**
     * These values are mutable static ints, not constants.
     */
    public static class PlaybackMode {
        public static int modeNone = 0;
        public static int modeSingle = 1;
        public static int modeDual = 2;
    }

    public static class SoundFontDefaults {
        /**
         * Null until assigned elsewhere. getSoundFontPath returns it as the fallback.
         */
        public static String baseDirectory;

        public static class ProtectedSoundFront {
            public static String localPath;
            public static String fileName = "8Rock11e.sf2";
            /**
             * Built once at class initialisation from fileName, so later changes to fileName do
             * not change downloadUrl.
             */
            public static String downloadUrl = "https://downloads.example/soundfonts/" + ProtectedSoundFront.fileName;
        }

        public static class A1GeneralMidi {
            public static String localPath;
            public static String fileName = "Chorium.sf2";
            public static String downloadUrl = "https://downloads.example/soundfonts/" + A1GeneralMidi.fileName;
        }
    }

    public static class LevelLimits {
        public static int maxLevel = 3;
    }

    /**
     * Process-wide counters and flags kept in static fields and moved to and from SharedPreferences by
     * load and save.
     */
    public static boolean firstTimeLoaded = true;
    public static int launchCount = 0;
    public static int lastAppVersionCode = 0;
    public static int noSdCardShownCount = 0;
    public static int secondsActive = 0;
    public static int ownAdsShownCount;
    public static boolean neverAskToRate;
    /**
     * Skipped by the reflective pass, because its type is not a number, flag, text or text list.
     * It is persisted only through applyCounts and serialize.
     */
    public static EntryRegistry tips;
    public static boolean diagnosticMode;

    /**
     * The reflective field pass runs first, then the fixed keys. Values read under these keys
     * therefore replace any loaded under a field's own name, such as launchCount.
     */
    public static void load(SharedPreferences prefs) {
        SafePrefs sp = new SafePrefs(prefs);
        loadSettingFields(prefs, sp);
        // This value belongs to Settings2 but is saved and loaded with these settings.
        Settings2.colorMode = sp.getInt("colorMode", 0);

        noSdCardShownCount = sp.getInt("CntShowedNoSDCard", 0);
        launchCount = sp.getInt("CntLaunches", 0);
        // Defaults to -1 when absent, while the field starts at 0, so after load a missing value
        // is distinguishable from a stored 0.
        lastAppVersionCode = sp.getInt("LastAppVersionCode", -1);
        secondsActive = sp.getInt("CntSecondsActive", 0);
        ownAdsShownCount = sp.getInt("ShowOnlyOwnAdsCount", 0);
        diagnosticMode = sp.getBoolean("IsDiagnosticMode", false);
        // Defaults to true when absent, so a first run reads as true.
        firstTimeLoaded = sp.getBoolean("FirstTimeLoaded", true);
        neverAskToRate = sp.getBoolean("neverAskToRate", false);

        // Tip counts are applied only if the tips registry was set before load; a parse failure
        // there is swallowed and leaves the other settings loaded.
        if (tips != null) {
            try {
                String userTips = sp.getString("userTips", "");
                tips.applyCounts(userTips);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Mirrors load. The reflective pass writes the fields under their own names first, and the
     * fixed keys follow.
     */
    public static void save(SharedPreferences.Editor ed) {
        saveSettingFields(ed);
        ed.putInt("colorMode", Settings2.colorMode);
        ed.putInt("CntShowedNoSDCard", noSdCardShownCount);
        ed.putInt("CntLaunches", launchCount);
        ed.putInt("LastAppVersionCode", lastAppVersionCode);
        // Always written as false, whatever the field holds, so the next load reports a later run.
        ed.putBoolean("FirstTimeLoaded", false);
        ed.putBoolean("neverAskToRate", neverAskToRate);
        ed.putBoolean("IsDiagnosticMode", diagnosticMode);
        ed.putInt("CntSecondsActive", secondsActive);
        ed.putInt("ShowOnlyOwnAdsCount", ownAdsShownCount);

        // With no tips registry the stored "userTips" value is left as it was.
        if (tips != null) {
            ed.putString("userTips", tips.serialize());
        }
    }

    /**
     * The settings the pages edit: every public static number, flag, text and text list of this class,
     * kept under its field name. load and save handle them before their own keys.
     */
    private static void saveSettingFields(SharedPreferences.Editor ed) {
        // getFields returns only public fields of this class. The private stringTable, keySeed and
        // gainSteps, and fields of the nested classes, are never stored.
        for (Field field : AppSettings.class.getFields()) {
            try {
                Object value = field.get(null);
                // A null value is skipped, so the key keeps whatever was stored before. Primitive
                // fields arrive boxed, so an int field matches Integer.
                if (Modifier.isFinal(field.getModifiers()) || value == null) continue;
                if (value instanceof Integer) ed.putInt(field.getName(), (Integer) value);
                else if (value instanceof Boolean) ed.putBoolean(field.getName(), (Boolean) value);
                else if (value instanceof Float) ed.putFloat(field.getName(), (Float) value);
                else if (value instanceof String) ed.putString(field.getName(), (String) value);
                else if (isTextList(field)) ed.putString(field.getName(), StringUtils.joinStrings((ArrayList<String>) value, "\n"));
            } catch (IllegalAccessException e) {
            }
        }
    }

    private static void loadSettingFields(SharedPreferences prefs, SafePrefs sp) {
        for (Field field : AppSettings.class.getFields()) {
            try {
                Object value = field.get(null);
                // Unlike save, null values are not skipped here, so null strings and lists are
                // still read.
                if (Modifier.isFinal(field.getModifiers())) continue;
                // The field's current value serves as the default, so a key that was never stored
                // leaves the field unchanged.
                if (value instanceof Integer) field.setInt(null, sp.getInt(field.getName(), (Integer) value));
                else if (value instanceof Boolean) field.setBoolean(null, sp.getBoolean(field.getName(), (Boolean) value));
                else if (value instanceof Float) field.setFloat(null, sp.getFloat(field.getName(), (Float) value));
                else if (field.getType() == String.class) field.set(null, prefs.getString(field.getName(), (String) value));
                else if (isTextList(field)) field.set(null, StringUtils.splitNonEmpty(prefs.getString(field.getName(), StringUtils.joinStrings((ArrayList<String>) value, "\n")), "\n"));
            } catch (Exception e) {
            }
        }
    }

    private static boolean isTextList(Field field) {
        // Compares the generic type's text exactly. Only fields declared as ArrayList<String>
        // match, while ArrayList<Section> or other list types are skipped.
        return field.getGenericType().toString().equals("java.util.ArrayList<java.lang.String>");
    }

    /**
     * Decrements only after more than one launch and never goes below 0.
     */
    public static void reduceOwnAdsCount() {
        if (launchCount > 1) {
            ownAdsShownCount--;
            if (ownAdsShownCount < 0) {
                ownAdsShownCount = 0;
            }
        }
    }

    // Synth settings (the pages and MidiPlayer read these)
    public static int bufferSize = 0; // audio device API, OutputMode values; pref "BassAudioConfig"
    /**
     * Like the other public static fields, these are stored by save and restored by load under
     * their own field names.
     */
    public static int sampleRate = 0; // device buffer in ms, 0 = default
    public static int sustainLevel = 440; // concert pitch of A in Hz
    public static int tempo = 0; // piano key height option
    public static boolean forceReload = false;
    public static boolean locked = false;
    public static boolean playKeys = false;
    public static boolean dirty = false;
    public static String soundFontPath = "";
}
