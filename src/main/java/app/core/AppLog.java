/*
 * Static wrappers over android.util.Log; of the logging calls, only info is filtered by level.
 */
package app.core;

import android.util.Log;

/** The SDK's log calls, under the "Ads" tag; warnings and errors are always logged. */
public class AppLog {
    private static final String TAG = "Ads";

    public static boolean isLoggable(int level) {
        // Levels below WARN follow the system log level set for the Ads tag, so INFO messages
        // appear only when that tag allows them.
        return level >= Log.WARN || Log.isLoggable(TAG, level);
    }

    public static void info(String message) {
        if (isLoggable(Log.INFO)) {
            Log.i(TAG, message);
        }
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void warn(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /**
     * A call with a message and a Throwable picks the (String, Throwable) overload rather than
     * this one. A malformed format throws IllegalFormatException.
     */
    public static void error(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }

    public static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
