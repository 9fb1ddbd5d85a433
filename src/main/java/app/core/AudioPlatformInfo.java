/*
 * Answers platform-version questions from Build.VERSION and caches each answer in a static field
 * on first use; -1 or 0 mean that no value has been computed yet.
 */
package app.core;

import android.os.Build;

public class AudioPlatformInfo {

    private static int cachedSupported = -1;
    private static int cachedRelease4to6 = -1;
    private static int cachedMajorVersion = 0;

    /**
     * True for releases starting with "3.", "4.", "5." or "6.".
     */
    public static boolean isSupportedRelease() {
        if (cachedSupported == -1) {
            cachedSupported = (Build.VERSION.RELEASE.startsWith("3.") || isReleaseFourToSix()) ? 1 : 0;
        }
        return cachedSupported == 1;
    }

    public static boolean isReleaseFourToSix() {
        if (cachedRelease4to6 == -1) {
            String release = Build.VERSION.RELEASE;
            cachedRelease4to6 = (release.startsWith("4.") || release.startsWith("5.") || release.startsWith("6.")) ? 1 : 0;
        }
        return cachedRelease4to6 == 1;
    }

    /**
     * Removes the dots and parses at most the first two digits. For example, "4.4.2" becomes "442"
     * and then 44, while "9" gives 9.
     */
    private static int parseMajorVersion() {
        if (cachedMajorVersion == 0) {
            String digits = Build.VERSION.RELEASE.replace(".", "");
            cachedMajorVersion = Integer.parseInt(digits.substring(0, Math.min(2, digits.length())));
        }
        return cachedMajorVersion;
    }

    public static boolean isApi11OrLater() {
        return AudioPlatformInfo.getSdkInt() >= 11;//Build.VERSION_CODES.HONEYCOMB
    }

    public static boolean isApi28OrLater() {
        return AudioPlatformInfo.getSdkInt() >= 28;
    }

    static int cachedSdkInt = 0;

    public static int getSdkInt() {
        if (cachedSdkInt == 0) {
            cachedSdkInt = Build.VERSION.SDK_INT;
        }
        return cachedSdkInt;
    }

    /**
     * Compares that number with the first two digits of os.version after removing its dots; for
     * example, "3.18.71" gives 31.
     */
    public static boolean isRuntimeVersionNewer() {
        return AudioPlatformInfo.parseMajorVersion() > Integer.parseInt(System.getProperty("os.version").replace(".", "").substring(0, 2));
    }
}
