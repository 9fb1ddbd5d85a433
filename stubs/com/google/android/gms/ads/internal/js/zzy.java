// Stand-in for the Google Mobile Ads SDK's obfuscated js zzy (a session future): only zzf, which JsSessionHandler calls.
package com.google.android.gms.ads.internal.js;

public class zzy {
    public void zzf(Object session) {
    }
}
