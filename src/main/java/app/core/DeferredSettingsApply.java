/*
 * Runnable that, when run, reads pollIntervalMs, savedTempo and playbackSpeed from the held
 * AdDispatcher and passes them to zzbs.zzbH().ˋ.
 */
package app.core;

import com.google.android.gms.ads.internal.zzbs;

final class DeferredSettingsApply implements java.lang.Runnable {
    private AdDispatcher settings;

    DeferredSettingsApply(AdDispatcher settings) {
        this.settings = settings;
    }

    @Override
    public final void run() {
        zzbs.zzbH().ˋ(settings.pollIntervalMs, settings.savedTempo, settings.playbackSpeed);
    }
}
