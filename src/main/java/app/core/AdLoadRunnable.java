/*
 * Runnable that, when run, calls a one-letter method on the held zzx manager, passing a value read
 * from that same manager.
 */
package app.core;

import com.google.android.gms.ads.internal.zzx;

public final class AdLoadRunnable implements Runnable {

    // fields
    private zzx adManager;

    public AdLoadRunnable(zzx manager) {
        this.adManager = manager;
    }

    @Override
    public final void run() {
        adManager.ˋ(adManager.ˏ.zzvY);
    }
}
