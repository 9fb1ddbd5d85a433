// Stand-in for the Google Mobile Ads SDK's obfuscated zzbm: only the accessors InternalAdsCallable calls.
package com.google.android.gms.ads.internal;

public class zzbm {
    public static Holder ˎ(zzbm manager) {
        return new Holder();
    }

    public static Object ˏ(zzbm manager) {
        return null;
    }

    public static final class Holder {
        public Object ˊ;
    }
}
