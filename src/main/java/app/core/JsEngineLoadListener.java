/*
 * Callback run when a web view host delivers its result; under the lock obtained for the loader's
 * engine manager, it installs the given engine into that manager and into the loader's engine
 * reference, then logs success.
 */
package app.core;

import com.google.android.gms.ads.internal.js.zza;
import com.google.android.gms.ads.internal.js.zzl;

import java.util.Map;

final class JsEngineLoadListener implements ResultCallback<WebViewHost> {
    private JsEngineLoader mController;
    private zza mJsEngine;

    JsEngineLoadListener(JsEngineLoader controller, zza jsEngine) {
        this.mController = controller;
        this.mJsEngine = jsEngine;
    }

    @Override
    public final void onResult(WebViewHost webViewHost, Map<String, String> map) {
        synchronized (zzl.ˎ(this.mController.engineManager)) {
            // A status of -1 and a status of 1 both leave everything unchanged; only other
            // statuses go on to install the engine.
            if (this.mController.engineReference.getStatus() != -1) {
                if (this.mController.engineReference.getStatus() == 1) {
                    return;
                }
                zzl.ˊ(this.mController.engineManager, 0);
                zzl.ˏ(this.mController.engineManager).zzc(this.mJsEngine);
                this.mController.engineReference.zzf(this.mJsEngine);
                zzl.ˊ(this.mController.engineManager, this.mController.engineReference);
                Logger.logVerbose("Successfully loaded JS Engine.");
            }
        }
    }
}
