/*
 * Applies a screen-orientation lock chosen in AppSettings to an activity. The lifecycle callbacks
 * are all empty, so the work happens only in the two static helpers. A selectedIndex of -1 means
 * no lock, 0 means portrait and 1 means landscape.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Value handed to applyRotation by restoreOrientation; nothing in this class assigns it.
     */
    public static int orientation;
    public static void restoreOrientation(BaseActivity activity) {
        if (AppSettings.selectedIndex == -1) return;
        activity.applyRotation(orientation);
    }

    /**
     * When the setting is disabled, selectedIndex is cleared to -1, so a later restoreOrientation
     * also returns early. Any index other than 0 or 1 leaves the orientation as it is. showLongTip
     * controls only whether the toast appears.
     */
    public static void lockOrientation(BaseActivity activity, boolean showLongTip) {
        if(!AppSettings.enabled) {
            AppSettings.selectedIndex = -1;
            return;
        }
        if(AppSettings.selectedIndex  == -1) return;
        if (AppSettings.selectedIndex  == 0) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if(showLongTip)activity.showLongToast("Screen orientation locked to 'portrait' - unlock via 'Extras' menu!");
        } else if (AppSettings.selectedIndex == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if(showLongTip)activity.showLongToast("Screen orientation locked to 'landscape' - unlock via 'Extras' menu!");
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
