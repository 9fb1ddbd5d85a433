/*
 * Runnable that captures an overlay with an event name and data, then on run passes both strings
 * to zzj on what zzd.ˊ returns for it, unless that is null.
 */
package app.core;

import com.google.android.gms.ads.internal.overlay.zzd;

public final class OverlayEventTask implements Runnable
{
    private zzd overlay;
    private String eventName;
    private String eventData;
    
    public OverlayEventTask(final zzd overlay, final String eventName, final String eventData) {
        this.overlay = overlay;
        this.eventName = eventName;
        this.eventData = eventData;
    }
    
    @Override
    public final void run() {
        if (zzd.ˊ(this.overlay) != null) {
            zzd.ˊ(this.overlay).zzj(this.eventName, this.eventData);
        }
    }
}
