package app.core;

import android.content.pm.ActivityInfo;

public class ActivityTracker {

    /**
     * The value reapplied by restoreOrientation.
     */
    public static int orientation;
    public static void restoreOrientation(BaseActivity activity) {
        // -1 means no lock is selected.
        if (SynthSettings.selectedIndex == -1) return;
        activity.applyRotation(orientation);
    }

    public static void lockOrientation(BaseActivity activity, boolean showLongTip) {
        // Disabling the setting also resets the selection to -1, so later lock and restore calls
        // do nothing.
        if(!SynthSettings.enabled) {
            SynthSettings.selectedIndex = -1;
            return;
        }
        if(SynthSettings.selectedIndex  == -1) return;
        // 0 locks portrait and 1 locks landscape; any other index changes nothing.
        if (SynthSettings.selectedIndex  == 0) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if(showLongTip)activity.showLongToast("Screen orientation locked to 'portrait' - unlock via 'Extras' menu!");
        } else if (SynthSettings.selectedIndex == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if(showLongTip)activity.showLongToast("Screen orientation locked to 'landscape' - unlock via 'Extras' menu!");
        }
    }

}
