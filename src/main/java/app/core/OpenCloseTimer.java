/*
 * Records open and close times as SystemClock.elapsedRealtime milliseconds, where -1 means not yet
 * recorded, and exports both in a Bundle under "topen" and "tclose".
 */
package app.core;

import android.os.Bundle;
import android.os.SystemClock;

@ApiMarker
final class OpenCloseTimer {
    private long openTime;
    private long closeTime;

    public OpenCloseTimer() {
        this.openTime = -1;
        this.closeTime = -1;
    }

    public final long getCloseTime() {
        return this.closeTime;
    }

    public final void recordClose() {
        this.closeTime = SystemClock.elapsedRealtime();
    }

    public final void recordOpen() {
        this.openTime = SystemClock.elapsedRealtime();
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putLong("topen", this.openTime);
        bundle.putLong("tclose", this.closeTime);
        return bundle;
    }
}
