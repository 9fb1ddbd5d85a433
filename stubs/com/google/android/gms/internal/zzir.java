// Stand-in for the Google Mobile Ads SDK's obfuscated zzir (an ad request): the fields AdMobInfo reads.
package com.google.android.gms.internal;

import android.os.Bundle;

public class zzir {
    public final Info ι = new Info();
    public Bundle ˈ;

    public static final class Info {
        public String ˉ;
    }
}
