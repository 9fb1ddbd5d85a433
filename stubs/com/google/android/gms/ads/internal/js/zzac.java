// Stand-in for the Google Mobile Ads SDK's obfuscated js zzac: only the engine pool accessor JsDestroyRunnable calls.
package com.google.android.gms.ads.internal.js;

public class zzac {
    public static Pool ˊ(zzac engine) {
        return new Pool();
    }

    public static final class Pool {
        public void zzc(zza engine) {
        }
    }
}
