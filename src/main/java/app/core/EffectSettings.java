/*
 * Holds the reverb and chorus parameters as process-wide static state, loaded from and saved to
 * SharedPreferences under fixed keys. Separate reset methods restore each effect's numeric values
 * to the default constants. load and save use the same key for every field, so a saved value reads
 * back exactly as written.
 */
package app.core;

import android.content.SharedPreferences;

public class EffectSettings {

    /**
     * These zero values only hold until load runs, because load replaces every one with a stored
     * value or a default.
     */
    public static boolean reverbEnabled = false;
    public static boolean chorusEnabled = false;
    public static int reverbLevel = 0;
    public static int chorusLevel = 0;
    public static int reverbTime = 0;
    public static int reverbDelay = 0;
    public static int chorusDelay = 0;
    public static int chorusDepth = 0;
    public static int chorusRate = 0;
    public static int chorusFeedback = 0;
    /**
     * These defaults serve both load, for missing keys, and the reset methods; they are not final,
     * so changing one affects both.
     */
    public static int defaultReverbLevel = 200;
    public static int defaultChorusLevel = 200;
    public static int defaultReverbTime = 1000;
    public static int defaultReverbDelay = 100;
    public static int defaultChorusDelay = 50;
    public static int defaultChorusDepth = 50;
    public static int defaultChorusRate = 100;
    public static int defaultChorusFeedback = 110;

    public static void load(SharedPreferences sp) {
        SafePrefs p = new SafePrefs(sp);
        reverbLevel = p.getInt("FX_ReverbLevel", defaultReverbLevel);
        chorusLevel = p.getInt("FX_ChorusLevel", defaultChorusLevel);
        // The enabled flags use literal defaults: with nothing stored, reverb starts on and chorus
        // starts off.
        reverbEnabled = p.getBoolean("FX_ReverbEnabled", true);
        chorusEnabled = p.getBoolean("FX_ChorusEnabled", false);
        reverbTime = p.getInt("FX_ReverbTime", defaultReverbTime);
        reverbDelay = p.getInt("FX_ReverbDelay", defaultReverbDelay);
        // The chorus timing keys use an upper-case style unlike the level keys; save must use
        // identical strings, or values would not round-trip.
        chorusDelay = p.getInt("FX_CHORUS_DELAY", defaultChorusDelay);
        chorusDepth = p.getInt("FX_CHORUS_DEPTH", defaultChorusDepth);
        chorusRate = p.getInt("FX_CHORUS_RATE", defaultChorusRate);
        chorusFeedback = p.getInt("FX_CHORUS_FEEDBACK", defaultChorusFeedback);
    }

    /**
     * Only stages values on the editor; nothing is persisted until the caller commits or applies
     * it.
     */
    public static void save(SharedPreferences.Editor editor) {
        editor.putInt("FX_ReverbLevel", reverbLevel);
        editor.putInt("FX_ChorusLevel", chorusLevel);
        editor.putBoolean("FX_ReverbEnabled", reverbEnabled);
        editor.putBoolean("FX_ChorusEnabled", chorusEnabled);
        editor.putInt("FX_ReverbTime", reverbTime);
        editor.putInt("FX_ReverbDelay", reverbDelay);
        editor.putInt("FX_CHORUS_DELAY", chorusDelay);
        editor.putInt("FX_CHORUS_DEPTH", chorusDepth);
        editor.putInt("FX_CHORUS_RATE", chorusRate);
        editor.putInt("FX_CHORUS_FEEDBACK", chorusFeedback);
    }

    /**
     * Leaves chorusEnabled unchanged; only the numeric chorus parameters return to their defaults.
     */
    public static void resetChorusToDefaults() {
        chorusLevel = defaultChorusLevel;
        chorusDelay = defaultChorusDelay;
        chorusDepth = defaultChorusDepth;
        chorusRate = defaultChorusRate;
        chorusFeedback = defaultChorusFeedback;
    }

    /**
     * Likewise leaves reverbEnabled unchanged.
     */
    public static void resetReverbToDefaults() {
        reverbLevel = defaultReverbLevel;
        reverbTime = defaultReverbTime;
        reverbDelay = defaultReverbDelay;
    }
}
