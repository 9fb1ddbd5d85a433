/*
 * Runnable that passes the stored width and height to zzd on the value zzd.ˊ returns for the held
 * overlay, and does nothing when that value is null.
 */
package app.core;

import com.google.android.gms.ads.internal.overlay.zzd;

public final class OverlaySizeTask implements Runnable {
    private int height;
    private zzd overlay;
    private int width;

    public OverlaySizeTask(zzd overlay2, int width2, int height2) {
        this.overlay = overlay2;
        this.width = width2;
        this.height = height2;
    }

    @Override
    public final void run() {
        if (zzd.ˊ(this.overlay) != null) {
            zzd.ˊ(this.overlay).zzd(this.width, this.height);
        }
    }
}
