/*
 * Runnable that calls zzfS on the value zzd.ˊ returns for the held overlay, and does nothing when
 * that value is null.
 */
package app.core;

import com.google.android.gms.ads.internal.overlay.zzd;

public final class OverlayStopTask implements Runnable {
    private zzd overlay;

    public OverlayStopTask(zzd overlay2) {
        this.overlay = overlay2;
    }

    @Override
    public final void run() {
        if (zzd.ˊ(this.overlay) != null) {
            zzd.ˊ(this.overlay).zzfS();
        }
    }
}
