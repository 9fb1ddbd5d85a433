/*
 * Turns toggle events into start and stop calls on zzbs.zzbY() for a stored context and tag. The
 * last requested state is tracked under a private lock, so the service is only called when the
 * state actually changes.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.ads.internal.zzbs;

@ApiMarker
public final class ToggleObserver implements EventHandler {
	private final Context context;
	private final String tag;
    private final Object lock;
    private boolean enabled;

    public ToggleObserver(Context context, String tag) {
        this.context = context;
        this.tag = tag;
        this.enabled = false;
        this.lock = new Object();
    }

    @Override
    public final void onEvent(ToggleEvent toggleEvent) {
    	boolean z = toggleEvent.value;
        setEnabled(z);
    }

    public final void setEnabled(boolean enable) {
        // When the service is unavailable the request is dropped and enabled keeps its old value,
        // so a later call with the same value can still start watching.
        if (!zzbs.zzbY().isAvailable( this.context)) {
            return;
        }
        synchronized (this.lock) {
            // Repeating the current value does nothing, so startWatching and stopWatching
            // alternate and never run twice in a row.
            if (this.enabled != enable) {
                this.enabled = enable;
                if (this.enabled) {
                    zzbs.zzbY().startWatching( this.context, this.tag);
                } else {
                    zzbs.zzbY().stopWatching( this.context, this.tag);
                }
            }
        }
    }
}
