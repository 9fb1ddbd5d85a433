// Stand-in for the Google Mobile Ads SDK's obfuscated js zzl (the JavaScript engine controller): only the static
// accessors app.core.JsEngineLoadListener calls.
package com.google.android.gms.ads.internal.js;

public class zzl {
    private final Object lock = new Object();

    public static Object ˎ(zzl controller) {
        return controller.lock;
    }

    public static void ˊ(zzl controller, int status) {
    }

    public static void ˊ(zzl controller, Reference reference) {
    }

    public static zzac.Pool ˏ(zzl controller) {
        return new zzac.Pool();
    }

    public static class Reference {
        public int getStatus() {
            return -1;
        }

        public void zzf(zza engine) {
        }

        public void release() {
        }
    }
}
