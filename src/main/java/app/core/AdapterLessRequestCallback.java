/*
 * Treats the result as a zzai engine and invokes AFMA_getAdapterLessMediationAd with the owner's
 * json; any exception is logged and reported through notifyFailure with the owner's text.
 */
package app.core;

import com.google.android.gms.ads.internal.js.zzai;

final class AdapterLessRequestCallback implements ResultCallback2 {
    private AdResponseHandler owner;

    AdapterLessRequestCallback(AdResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object result) {
        zzai engine = (zzai) result;
        try {
            engine.zza("AFMA_getAdapterLessMediationAd", this.owner.json);
        } catch (Exception e) {
            Logger.logError("Error requesting an ad url", e);
            AdResources.callbacks.notifyFailure(this.owner.text);
        }
    }
}
