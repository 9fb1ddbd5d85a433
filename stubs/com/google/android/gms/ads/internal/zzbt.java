// Stand-in for the Google Mobile Ads SDK's obfuscated zzbt (ad manager state): only the fields AdSignals reads.
package com.google.android.gms.ads.internal;

import android.content.Context;

public class zzbt {
    public Context zzqD;
    public final Info zzvT = new Info();

    public static final class Info {
        public String signalsKey;
        public boolean signalsEnabled;
    }
}
