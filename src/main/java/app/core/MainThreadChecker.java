/*
 * Tells whether the calling thread owns the main Looper; threads without a Looper get false.
 */
package app.core;

import android.os.Looper;

public final class MainThreadChecker {
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
