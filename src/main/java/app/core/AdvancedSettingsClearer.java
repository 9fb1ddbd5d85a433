/*
 * A PrefsWriteTask that deletes one key from the "admob" SharedPreferences file when it is
 * executed.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Removes the native advanced settings from the admob preferences
 */
final class AdvancedSettingsClearer extends PrefsWriteTask {
    private Context appContext;

    AdvancedSettingsClearer(Context ctx) {
        appContext = ctx;
    }

    @Override
    public final void execute() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = appContext.getSharedPreferences("admob", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("native_advanced_settings");
        // apply() updates memory at once and writes to disk in the background.
        editor.apply();
    }
}
