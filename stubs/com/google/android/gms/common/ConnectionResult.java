// Stand-in for play-services' ConnectionResult: only the constructors the bundled copies in app.core call.
package com.google.android.gms.common;

import android.app.PendingIntent;

public final class ConnectionResult {
    /**
     * Both constructors drop their arguments, while play-services' ConnectionResult keeps them for
     * getErrorCode and getResolution.
     */
    public ConnectionResult(int statusCode, PendingIntent pendingIntent) {
    }

    public ConnectionResult(int version, int statusCode, PendingIntent pendingIntent, String message) {
    }
}
