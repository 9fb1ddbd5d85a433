// Stand-in for the Google Mobile Ads SDK's obfuscated overlay zzm (ad overlay): only what DialogHost and
// WindowBackgroundSetter read.
package com.google.android.gms.ads.internal.overlay;

import android.app.Activity;

public class zzm {
    public final Info ˊ = new Info();

    public static Activity ˊ(zzm overlay) {
        return null;
    }

    public static final class Info {
        public final Options zzPo = new Options();
    }

    public static final class Options {
        public int zzuw;
        public boolean zzuu;
        public float zzuv;
    }
}
