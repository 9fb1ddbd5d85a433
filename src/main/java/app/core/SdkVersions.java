/*
 * API-level checks on the running platform, each true when SDK_INT is at least the named release's
 * level.
 */
package app.core;

import android.os.Build.VERSION;

public final class SdkVersions {
    public static boolean isAtLeastN() {
        return VERSION.SDK_INT >= 24;
    }

    public static boolean isAtLeastOreo() {
        // Above 25 covers API 26 and later; the codename checks also accept preview builds that
        // still report a lower SDK_INT.
        return VERSION.SDK_INT > 25 || "O".equals(VERSION.CODENAME) || VERSION.CODENAME.startsWith("OMR");
    }

    public static boolean isAtLeastJellyBeanMr1() {
        return VERSION.SDK_INT >= 17;
    }

    public static boolean isAtLeastJellyBeanMr2() {
        return VERSION.SDK_INT >= 18;
    }

    public static boolean isAtLeastKitKat() {
        return VERSION.SDK_INT >= 19;
    }

    public static boolean isAtLeastKitKatWatch() {
        return VERSION.SDK_INT >= 20;
    }

    public static boolean isAtLeastLollipop() {
        return VERSION.SDK_INT >= 21;
    }
}
