/*
 * Captures a dialog host and a drawable and, when run, sets that drawable as the background of the
 * window obtained from zzm.ˊ applied to the host's overlay.
 */
package app.core;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.internal.overlay.zzm;

final class WindowBackgroundSetter implements Runnable {
    private DialogHost host;
    private Drawable backgroundDrawable;

    WindowBackgroundSetter(DialogHost dialogHost, Drawable drawable) {
        this.host = dialogHost;
        this.backgroundDrawable = drawable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        zzm.ˊ(this.host.overlay).getWindow().setBackgroundDrawable(this.backgroundDrawable);
    }
}
