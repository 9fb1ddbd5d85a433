// Stand-in for play-services' Status: only the constructor app.core.StatusCreator calls.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {
    /**
     * The arguments are dropped, while play-services' Status keeps them for getStatusCode,
     * getStatusMessage and getResolution.
     */
    public Status(int version, int statusCode, String message, PendingIntent pendingIntent) {
    }
}
