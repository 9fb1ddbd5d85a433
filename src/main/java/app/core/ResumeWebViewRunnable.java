/*
 * When run, calls resume on the ˎ field of the stored zzd.
 */
package app.core;

import com.google.android.gms.ads.internal.zzd;

public final class ResumeWebViewRunnable implements Runnable {
    private zzd manager;

    public ResumeWebViewRunnable(zzd manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.ˎ.resume();
    }
}
