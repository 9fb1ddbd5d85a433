package app.core;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads and shows a Google interstitial ad and reports its events
 * through the static callbacks.
 */
public class InterstitialAdManager {
    /**
     * Declared but never read by this class, so changing it does not shorten how long a load may
     * take.
     */
    public static int timeoutMs = 4000;

    /**
     * Set just before a load starts and cleared by every listener outcome and by both catch
     * blocks, so a failed load never leaves later requests blocked.
     */
    public static boolean isLoading = false;

    /**
     * Runs on every close, in addition to the per-request closedRunnable.
     */
    public static Runnable onCloseRunnable;

    /**
     * Replaced on every showAd or loadAndShowAd call, so only the most recent caller's runnable
     * fires on close.
     */
    static Runnable closedRunnable;

    public static Runnable openedRunnable;

    public static Runnable leftAppRunnable;

    private static InterstitialAd interstitialAd;


    public static boolean isLoaded;

    public static boolean isShowing;

    public static boolean loggingEnabled;

    public static int loadedCount = 0;
    public static int openedCount = 0;
    public static String adUnitId;

    private static void runSafely(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Same as runSafely(onCloseRunnable).
     */
    private static void runOnCloseCallback() {
        if (onCloseRunnable != null) {
            onCloseRunnable.run();
        }
    }

    /**
     * Installed by loadAd. On close it runs the per-request runnable before the global one.
     */
    static AdListener loadOnlyListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            isLoading = false;
            isShowing = false;
            logDebug("Google onAdClosed");
            runSafely(closedRunnable);
            runOnCloseCallback();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            isLoading = false;
            isShowing = false;
            logDebug("Google onAdFailedToLoad");
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            runSafely(leftAppRunnable);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            isLoading = false;
            isLoaded = true;
            loadedCount++;
            logDebug("Google onAdLoaded");
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            logDebug("Google onAdOpened");

            isLoading = false;
            isShowing = true;
            openedCount++;
            runSafely(openedRunnable);
        }
    };

    /**
     * Installed by loadAndShowAd. On close it runs the global runnable before the per-request one,
     * the reverse of loadOnlyListener.
     */
    static AdListener loadAndShowListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            isLoading = false;
            isShowing = false;
            logDebug("Google onAdClosed");
            runOnCloseCallback();
            runSafely(closedRunnable);
        }

        // A failed load runs closedRunnable, so the caller of loadAndShowAd still continues.
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            isLoading = false;
            isShowing = false;
            logDebug("Google onAdFailedToLoad");
            runSafely(closedRunnable);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            runSafely(leftAppRunnable);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            isLoading = false;
            isLoaded = true;
            loadedCount++;
            // Show Google ad as soon as it is loaded.
            interstitialAd.show();
            logDebug("Google onAdLoaded");
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            logDebug("Google onAdOpened");

            isLoading = false;
            isShowing = true;
            openedCount++;
            runSafely(openedRunnable);
        }
    };

    /**
     * Asks the SDK object instead of the static isLoaded flag, which is never cleared.
     */
    public static boolean isAdLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * Shows at once when an ad is ready, otherwise loads one and shows it when loading finishes.
     * Does nothing while an ad is on screen.
     */
    public static void showAd(Activity activity, Runnable runAfterAdDisplayed) {
        if (interstitialAd != null && isShowing) {
            return;
        }

        if (!isAdLoaded()) {
            // The per-request runnable is handed over to run after the ad closes.
            loadAndShowAd(activity, runAfterAdDisplayed, false);
        } else {
            try {
                logDebug("ShowLoadedAdMob (already loaded)");

                // Set before show() so the close callback fires the runnable of this request.
                closedRunnable = runAfterAdDisplayed;
                interstitialAd.show();
            } catch (Exception e) {
                // Swallow
            }
        }
    }

    /**
     * Starts loading an interstitial ad without showing it.
     * @param activity activity
     */
    public static void loadAd(Activity activity) {
        try {
            // Keeps the current ad so a repeat call neither restarts a pending load nor throws
            // away a ready ad.
            if (interstitialAd != null && (interstitialAd.isLoading() || interstitialAd.isLoaded())) {
                logDebug("Ad already loaded/loading");
                return;
            }

            // Make sure we have an ad unit id before trying to load an ad.
            if (!StringUtils.isNullOrEmpty(adUnitId)) {
                // The ad object is created once with the id current at that time; later changes to
                // adUnitId do not reach it.
                if (interstitialAd == null) {
                    interstitialAd = new InterstitialAd(activity);
                    interstitialAd.setAdUnitId(adUnitId);
                }

                // This listener only loads the ad, it does not show it.
                interstitialAd.setAdListener(loadOnlyListener);

                isLoading = true;

                // (Re)start loading the new Google ad.
                interstitialAd.loadAd(AdRequestFactory.buildRequest());
            }
        } catch (Exception ex) {
            isShowing = false;
            isLoading = false;
        }
    }

    /**
     * isNewAdUnitId is not read. On any exception the runnable runs at once, so the caller still
     * continues.
     */
    public static void loadAndShowAd(Activity activity, Runnable runAfterAdDisplayed, boolean isNewAdUnitId) {
        try {
            // Ignore the request if we're already loading an ad or showing a full screen ad.
            // While only loading, the caller continues right away.
            if (isLoading || isShowing) {
                if (!isShowing) {
                    runSafely(runAfterAdDisplayed);
                }
                return;
            }

            logDebug("LoadAndShowNewGoogleAdMob");

            // Make sure we have an ad unit id before trying to load an ad.
            if (StringUtils.isNullOrEmpty(adUnitId)) {
                // No ad to show, continue right away.
                runSafely(runAfterAdDisplayed);
            } else {
                if (interstitialAd == null) {
                    interstitialAd = new InterstitialAd(activity);
                    interstitialAd.setAdUnitId(adUnitId);
                }

                // Set one listener for loading and showing the ad.
                interstitialAd.setAdListener(loadAndShowListener);

                closedRunnable = runAfterAdDisplayed;
                isLoading = true;

                // (Re)start loading the new Google ad.
                interstitialAd.loadAd(AdRequestFactory.buildRequest());
            }
        } catch (Exception ex) {

            isShowing = false;
            isLoading = false;
            runSafely(runAfterAdDisplayed);
        }
    }

    /**
     * Logs at info level under a fixed tag, and only when loggingEnabled is true.
     */
    private static void logDebug(String message) {
        if (loggingEnabled) {
            Log.i("MXY", "Interstitial Ad: " + message);
        }
    }
}
