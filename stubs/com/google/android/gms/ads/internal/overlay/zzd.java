// Stand-in for the Google Mobile Ads SDK's obfuscated overlay zzd (video overlay): only its listener accessor,
// which has no listener here.
package com.google.android.gms.ads.internal.overlay;

public class zzd {
    public static Listener ˊ(zzd overlay) {
        return null;
    }

    public interface Listener {
        void zzfS();

        void zzfU();

        void zzfV();

        void zzfW();

        void onPaused();

        void zzj(String event, String data);

        void zzd(int width, int height);
    }
}
