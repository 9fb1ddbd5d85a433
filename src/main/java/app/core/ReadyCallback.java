/*
 * When zzeZ fires, hands the owner's callback its own target through handle.
 */
package app.core;

import com.google.android.gms.ads.internal.js.zzb;

final class ReadyCallback implements zzb {
    private JsEngineInitializer owner;

    ReadyCallback(JsEngineInitializer owner) {
        this.owner = owner;
    }

    @Override
    public final void zzeZ() {
        this.owner.callback.handle(this.owner.callback.target);
    }
}
