/*
 * Verbose "Ads" logging that is emitted only when AppLog's isLoggable(2) passes and the
 * verboseLogging flag read through zzbs is true.
 */
package app.core;

import android.util.Log;

import com.google.android.gms.ads.internal.zzbs;

@ApiMarker
public final class Logger extends AppLog {
    public static void logVerbose(String message) {
        if (isVerboseEnabled()) {
            Log.v("Ads", message);
        }
    }

    public static boolean isVerboseEnabled() {
        // 2 is the value of Log.VERBOSE; the flag is read only when the first test passes.
        return isLoggable(2) && ((Boolean) zzbs.zzbL().get(AdConstants.verboseLogging)).booleanValue();
    }
}
