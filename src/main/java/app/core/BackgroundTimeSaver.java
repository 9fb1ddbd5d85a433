/*
 * A PrefsWriteTask that, when executed, stores a timestamp captured at construction in the "admob"
 * SharedPreferences.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the last background time in the admob preferences
 */
final class BackgroundTimeSaver extends PrefsWriteTask {
    private Context appContext;
    /**
     * Written exactly as given, because the task never reads the clock, so the caller decides
     * which time is recorded.
     */
    private long lastBackgroundTime;

    BackgroundTimeSaver(Context ctx, long t) {
        appContext = ctx;
        lastBackgroundTime = t;
    }

    @Override
    public final void execute() {
        SharedPreferences prefs = appContext.getSharedPreferences("admob", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("app_last_background_time_ms", lastBackgroundTime);
        // apply() returns without waiting for the disk write.
        editor.apply();
    }
}
