/*
 * Runs pause() on the ˎ member of the zzd host passed to the constructor.
 */
package app.core;

import com.google.android.gms.ads.internal.zzd;

public final class AdPauseRunnable implements Runnable {
    private zzd host;

    public AdPauseRunnable(zzd host) {
        this.host = host;
    }

    @Override
    public final void run() {
        this.host.ˎ.pause();
    }
}
