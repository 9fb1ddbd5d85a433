// Stand-in for the Google Mobile Ads SDK's obfuscated zzai: only the static accessors AdUpdateTask calls.
package com.google.android.gms.ads.internal;

import com.google.android.gms.internal.zzir;

public class zzai {
    private final Object lock = new Object();

    public static Object ˊ(zzai manager) {
        return manager.lock;
    }

    public static boolean ˋ(zzai manager) {
        return false;
    }

    public static void ˊ(zzai manager, zzir response) {
    }

    public static void ˋ(zzai manager, zzir response) {
    }
}
