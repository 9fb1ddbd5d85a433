// Stand-in for the Google Mobile Ads SDK's obfuscated zzx (an ad manager): only what AdLoadRunnable calls.
package com.google.android.gms.ads.internal;

public class zzx {
    public final State ˏ = new State();

    public void ˋ(Object request) {
    }

    public static final class State {
        public Object zzvY;
    }
}
