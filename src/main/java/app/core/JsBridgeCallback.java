/*
 * Casts each result to zza and passes it to AdResources.handleJsEngine.
 */
package app.core;

import com.google.android.gms.ads.internal.js.zza;

public final class JsBridgeCallback implements ResultCallback2 {
    @Override
    public final void onResult(Object obj) {
        AdResources.handleJsEngine((zza) obj);
    }
}
