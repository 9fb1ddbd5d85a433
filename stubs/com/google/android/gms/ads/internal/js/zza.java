// Stand-in for the Google Mobile Ads SDK's obfuscated js zza (a JavaScript engine): only the calls the bundled copies make.
package com.google.android.gms.ads.internal.js;

public interface zza {
    void zza(zzb readyCallback);

    void zzad(String script);

    void destroy();

    Object zzeY();
}
