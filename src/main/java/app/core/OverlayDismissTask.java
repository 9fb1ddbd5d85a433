/*
 * Runnable that, when run, calls zzfV on what zzd.ˊ returns for the held overlay, skipping the
 * call when that is null.
 */
package app.core;

import com.google.android.gms.ads.internal.overlay.zzd;

public final class OverlayDismissTask implements Runnable
{
    private zzd overlay;
    
    public OverlayDismissTask(final zzd overlay) {
        this.overlay = overlay;
    }
    
    @Override
    public final void run() {
        if (zzd.ˊ(this.overlay) != null) {
            zzd.ˊ(this.overlay).zzfV();
        }
    }
}
