// Stand-in for the Google Mobile Ads SDK's obfuscated zzbb: only what AdRequestTask and AdSessionTask call.
package com.google.android.gms.ads.internal;

import app.core.AdSession;

public class zzbb {
    private final Object lock = new Object();

    public static Object ˊ(zzbb manager) {
        return manager.lock;
    }

    public void zzb(Object requestConfig) {
    }

    public AdSession zzbi() {
        return null;
    }
}
