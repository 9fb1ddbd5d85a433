// Stand-in for the Google Mobile Ads SDK's obfuscated zza (an ad view manager): only what AdRefreshTask calls.
package com.google.android.gms.ads.internal;

import com.google.android.gms.internal.zzir;

public class zza {
    public final Refresher ˎ = new Refresher();

    public boolean ˊ(zzir request) {
        return false;
    }

    public void zza(zzir request) {
    }

    public static final class Refresher {
        public void zzg(zzir request) {
        }
    }
}
