// Stand-in for the Google Mobile Ads SDK's obfuscated js zzb: the engine-ready callback.
package com.google.android.gms.ads.internal.js;

public interface zzb {
    void zzeZ();
}
