// Stand-in for the Google Mobile Ads SDK's JavascriptEngineFactory: only the callback holder (obfuscated if_)
// that app.core.JsEngineInitializer and ReadyCallback use.
package com.google.android.gms.ads.internal.js;

public class JavascriptEngineFactory {
    public static class if_ {
        public zza ˊ;
        public Object target;

        public void ˊ(Exception failure) {
        }

        public void handle(Object target) {
        }
    }
}
