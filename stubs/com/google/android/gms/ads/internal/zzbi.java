// Stand-in for the Google Mobile Ads SDK's obfuscated zzbi (ad refresh scheduler): only what AdRefreshTask calls.
package com.google.android.gms.ads.internal;

import com.google.android.gms.internal.zzir;

public class zzbi {
    public static void ˊ(zzbi manager, boolean scheduled) {
    }

    public static zzir ˊ(zzbi manager) {
        return null;
    }
}
