// Stand-in for the Google Mobile Ads SDK's obfuscated js zze (the WebView JavaScript engine). It loads nothing.
package com.google.android.gms.ads.internal.js;

import android.content.Context;

import org.json.JSONObject;

import com.google.android.gms.ads.internal.zzv;
import com.google.android.gms.internal.zzaje;

import app.core.JsEngineException;

public class zze implements zza {
    private final WebView view = new WebView();

    public zze(Context context, zzaje versionInfo, Object config, zzv manager) throws JsEngineException {
    }

    public static WebView ˊ(zze engine) {
        return engine.view;
    }

    @Override
    public void zza(zzb readyCallback) {
    }

    @Override
    public void zzad(String script) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public Object zzeY() {
        return null;
    }

    public static final class WebView {
        public void zza(String name, JSONObject message) {
        }

        public void loadUrl(String url) {
        }
    }
}
