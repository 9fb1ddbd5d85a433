/*
 * Asks the package manager for the package's info with no flags; success means the app is
 * installed, and NameNotFoundException means it is not.
 */
package app.core;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Whether an app is installed on the device.
 */
public class AppInstallChecker {
    public static boolean isInstalled(String packageName, Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
