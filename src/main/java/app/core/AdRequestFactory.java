/*
 * testMode is read on every buildRequest call, so changing it affects only requests built
 * afterwards. Each call returns a new AdRequest.
 */
package app.core;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the request for every banner and interstitial load; in test mode the request asks for
 * test ads.
 */
public class AdRequestFactory {
    public static boolean testMode;

    public static AdRequest buildRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (testMode) {
            builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        }
        return builder.build();
    }
}
