package app.core;

import android.content.SharedPreferences;

/**
 * Process-wide counters and flags kept in static fields and moved to and from SharedPreferences by
 * load and save.
 */
public final class AppSettings {
    public static boolean firstTimeLoaded = true;
    public static int launchCount = 0;
    public static int lastAppVersionCode = 0;
    public static int noSdCardShownCount = 0;
    public static int secondsActive = 0;
    public static int ownAdsShownCount;
    public static boolean neverAskToRate;
    public static EntryRegistry tips;
    public static boolean diagnosticMode;

    public static void load(SharedPreferences prefs) {
        SafePrefs sp = new SafePrefs(prefs);

        noSdCardShownCount = sp.getInt("CntShowedNoSDCard", 0);
        launchCount = sp.getInt("CntLaunches", 0);
        // Defaults to -1 when absent, while the field starts at 0, so after load a missing value
        // is distinguishable from a stored 0.
        lastAppVersionCode = sp.getInt("LastAppVersionCode", -1);
        secondsActive = sp.getInt("CntSecondsActive", 0);
        ownAdsShownCount = sp.getInt("ShowOnlyOwnAdsCount", 0);
        diagnosticMode = sp.getBoolean("IsDiagnosticMode", false);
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

    public static void save(SharedPreferences.Editor ed) {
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
}
