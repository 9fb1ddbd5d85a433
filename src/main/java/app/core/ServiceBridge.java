/*
 * Calls Context.bindService directly and returns its result; the tag is not used, and the flags
 * pass through unchanged.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/** Binds services for ServiceBinding (play-services' ConnectionTracker). */
final class ServiceBridge {
    static boolean bindService(Context context, String tag, Intent intent, ServiceConnection connection, int flags) {
        return context.bindService(intent, connection, flags);
    }
}
