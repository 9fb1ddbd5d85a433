/*
 * Builds a Google AdView sized to the screen, places it in a FrameLayout and reloads it at most
 * every reloadIntervalMs, with a 10 s floor between attempts. createAd must run first, because it
 * sets container and adView, which loadNewAd, showInContainer and clearContainer use. Load results
 * arrive later through the AdListener. A failure or a zero-height ad calls retryLoad, which moves
 * currentAdType on and loads again through loadForType until failureCount reaches
 * AdConfig2.typeCount, then runs onFailedCallback. The ad type, the impression counter and the
 * last load result are static, so every instance shares them.
 */
package com.lorvira.appbase.UIHelper;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import app.core.AdBanner;
import app.core.AdConfig2;
import app.core.AdRequestFactory;

/**
 * Manages one Google banner AdView inside a FrameLayout container, reloading it on a timer and
 * retrying through ad types on failure. Type 1 is the Google ad, type 0 the house ad (AdBanner).
 */
public class BannerAdManager {
    private long lastRefreshTime;

    /**
     * Stamped by loadNewAd when a Google request goes out. loadIfDue measures reloadIntervalMs
     * from it, and 0 makes the next check due at once.
     */
    private long lastAdLoadTime = 0;
    /**
     * Stamped by loadIfDue for each load it starts, whatever the type, and drives the 10 s gate.
     */
    public long lastLoadAttemptTime;

    /**
     * Run by retryLoad once failureCount reaches AdConfig2.typeCount.
     */
    public Runnable onFailedCallback;

    /**
     * When true, createAd uses the fixed BANNER size and skips the width check.
     */
    public boolean useBannerSize;

    /**
     * Failures since createAd or since the last Google ad that loaded with a nonzero height.
     */
    private int failureCount;
    private ArrayList<View> views;
    private AdView adView;

    public AdBanner listener;

    /**
     * Pixels subtracted from the screen width before an ad size is chosen.
     */
    public int leftMargin = 0, rightMargin;
    /**
     * Last nonzero height seen for the ad, copied into listener.slotIndex.
     */
    private int lastHeight;

    /**
     * When true and useBannerSize is false, SMART_BANNER is kept whatever the width.
     */
    public boolean adaptiveSizeDisabled;


    public static int reloadIntervalMs = 30000;//30000(30.sec)
    public static int retryDelayMs = 7000;

    /**
     * Set to 1 at the start of each chooseNextAdType call, so it overrides currentAdType there.
     */
    public  static int pendingAdType = -1;
    /**
     * Type loaded next; advanceAdType steps it up and wraps it to 0 at AdConfig2.typeCount.
     */
    public static int currentAdType = 1;
    public static boolean useFrequencyCap = true;

    public static int frequencyCapCount = 3;
    /**
     * Set to 1 after a Google ad loads with a nonzero height.
     */
    private static int lastLoadResult = -1;



    public static int impressionCounter = 0;

    private boolean loggingEnabled;
    private FrameLayout container;
    private Activity activity;


    public BannerAdManager( Activity activity, boolean loggingEnabled) {
        views = new ArrayList<>();
        this.activity = activity;
        this.loggingEnabled = loggingEnabled;

    }

    /**
     * Counts a failure of adType and moves on only if that type is still current. Example with
     * typeCount 2: Google (1) fails, failureCount becomes 1, currentAdType goes to 2 and wraps to
     * 0, and type 0 is tried through canLoad. A second failure makes the count 2 and runs
     * onFailedCallback instead.
     */
    private void retryLoad(int adType) {
        failureCount++;
        if (failureCount >= AdConfig2.typeCount) {
            if (onFailedCallback != null) {
                onFailedCallback.run();
            }
        } else {
            boolean willShowOurAd = adType == currentAdType;
            if (willShowOurAd) {
                advanceAdType();
            }
            loadForType(currentAdType);
        }
    }
    private void advanceAdType(){
        currentAdType++;
        if (currentAdType >= AdConfig2.typeCount) {
            currentAdType = 0;
        }
    }

    /**
     * Resets failureCount, replaces any previous AdView with a new one for adUnitID and picks its
     * size. The view is not added to the container here; showInContainer does that on the first
     * loadNewAd. Exceptions are only logged.
     */
    public void createAd(int containerId, String adUnitID) {
        try{
            failureCount = 0;
            container = ((FrameLayout) activity.findViewById(containerId));

            // The old view is detached from both the container and views before destroy, so no
            // destroyed view stays in the layout.
            try {
                if (adView != null) {
                    container.removeView(adView);
                    views.remove(adView);
                    adView.destroy();
                    adView= null;
                }
            }catch(Exception ex){
                log(ex.getMessage());
            }

            //new Google AdView...
            adView = new AdView(activity);
            adView.setAdUnitId(adUnitID);

            AdSize adSize = AdSize.SMART_BANNER;
            if (useBannerSize) {
                adSize = AdSize.BANNER;
            } else {
                if (!adaptiveSizeDisabled) {
                    // Example: a 1080 px screen at density 2.625 with 100 px margins on each side
                    // leaves 880 px, about 335 dp. If SMART_BANNER needs more than 880 px, 335 dp
                    // falls to BANNER; at least 728 dp gives LEADERBOARD, and above 468 dp gives
                    // FULL_BANNER.
                    int widthInPixels = AdSize.SMART_BANNER.getWidthInPixels(activity);
                    int heightInPixels = AdSize.SMART_BANNER.getHeightInPixels(activity);
                    Resources resources = activity.getResources();
                    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                    int availableWidth = displayMetrics.widthPixels - leftMargin - rightMargin;
                    float availableWidthDp = availableWidth / displayMetrics.density;

                    log("availableWidth  google: " + availableWidth + " in dp=" + availableWidthDp + "; neeed: " + widthInPixels);

                    //decide size
                    if (availableWidth < widthInPixels) {
                        if (availableWidthDp >= 728) {
                            adSize = AdSize.LEADERBOARD;//728x90
                        } else if (availableWidthDp > 468) {
                            adSize = AdSize.FULL_BANNER;//468x60
                        } else {
                            adSize = AdSize.BANNER;//320x50
                        }
                    }


                }
            }


            adView.setAdSize(adSize);

            views.add(adView);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // Codes without a known name are logged as the bare number.
                    String reason = i + "";
                    if (i == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
                        reason = "ERROR_CODE_INTERNAL_ERROR";
                    } else if (i == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                        reason = "ERROR_CODE_INVALID_REQUEST";
                    } else if (i == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                        reason = "ERROR_CODE_NETWORK_ERROR";
                    } else if (i == AdRequest.ERROR_CODE_NO_FILL) {
                        reason = "ERROR_CODE_NO_FILL";
                    }

                    log("Google Ad ### FAILED ### to load: " + reason);
                    // 1 names the Google type, so retryLoad advances past it only while it is
                    // still current.
                    retryLoad(1);


                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // A loaded ad with zero height did not fit, so it is handled like a failed
                    // load.
                    if (adView.getHeight() == 0) {
                        log("Google Ad Not enough space to show ad!");
                        retryLoad(1);
                    } else {
                        log("Google Ad loaded!");
                        // Clearing failureCount lets the next failure start a fresh retry round.
                        lastLoadResult = 1;
                        failureCount = 0;
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    log("Google Ad Opened!");
                }

            });

        }catch(Exception ex) {
            log("Google Ad Exception: "+ex.getMessage());
        }
    }


    private void log(String msg) {
        if (loggingEnabled) {
            Log.i("MXY", msg);
        }
    }





    /**
     * container is assigned only in createAd, so that must run first.
     */
    public void clearContainer() {
        resetTimers();

        container.removeAllViews();
        impressionCounter = 0;
        if (listener != null) {
            listener.reset();
        }
    }

    /**
     * The flag is ignored; the answer comes from listener.showNext, and it is false when there is
     * no listener.
     */
    public boolean canLoad(boolean isGoogleMode) {
        return listener != null && listener.showNext();
    }

    public void resetTimers() {
        // Zero makes the reload interval count as passed. lastLoadAttemptTime is left alone, so
        // the 10 s gate still applies.
        lastAdLoadTime = 0;
        lastRefreshTime = 0;
    }

    /**
     * Returns true only if a load started, but loadNewAd always returns false. Every started load
     * arms the 10 s gate, so even a forced load cannot replace the previous attempt's result sooner.
     */
    public boolean loadIfDue(boolean forceLoad) {

        long now = System.currentTimeMillis();
        long elapsed = now - lastLoadAttemptTime;
        // Example: with an attempt at t=0 s, a call at 8 s returns false even when forced. At 12 s
        // a forced call loads, and an unforced one waits until lastAdLoadTime is over 30 s old.
        if (elapsed < 10000) {
            return false;
        }

        // Exceptions are swallowed and reported as no load.
        try {

            long elapsedTime = now - lastAdLoadTime;
            if (forceLoad || (elapsedTime > reloadIntervalMs)) {
                log("   --> Will load new ad...forceLoad="+forceLoad);
                lastLoadAttemptTime = now;
                chooseNextAdType();
                return loadForType(currentAdType);
            }

        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Type 1 requests a Google ad; any other type defers to canLoad.
     */
    private boolean loadForType(int adType) {
        if (adType == 1) {
            return loadNewAd();
        }
        return canLoad(false);
    }


    /**
     * Because pendingAdType is set to 1 just before the check, each call leaves currentAdType at
     * 1.
     */
    private void chooseNextAdType() {
        pendingAdType = 1;

        //this one has priority over everything...
        if(pendingAdType != -1){
            currentAdType = pendingAdType;
        }else {
            //no ad loaded yet
            if (lastLoadResult == -1) return;

            //frequency cap
            if (useFrequencyCap) {
                if (frequencyCapCount > 1) {
                    impressionCounter++;
                    if (impressionCounter < frequencyCapCount) {
                        return;
                    }
                    impressionCounter = 0;
                }

                advanceAdType();
            }
        }
    }


    /**
     * If the ad is already the only child, it stays in place and its height is passed to
     * listener.slotIndex, keeping the old height when the new one is 0. Otherwise the container is
     * cleared and the ad is added full width with wrap-content height, and lastHeight is not
     * updated on that call.
     */
    private void showInContainer(View ad) {
        if (container.getChildCount() == 1 && container.getChildAt(0) == ad) {
            if (ad.getHeight() > 0) {
                lastHeight = ad.getHeight();
            }
            if (listener != null) listener.slotIndex = lastHeight;

            return;
        }

        container.removeAllViews();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(ad, params);
    }

    public boolean loadNewAd() {

        try {
            // adView is null before createAd and after destroyAd.
            if (adView == null) return false;

            log("--> LoadNew[Google]Ad");
            adView.resume();

            showInContainer(adView);


            // Stamped before the request, so the reload interval counts from the attempt, not from
            // a successful load.
            lastAdLoadTime = System.currentTimeMillis();

            adView.loadAd(AdRequestFactory.buildRequest());


        } catch (Exception ex) {
            log(ex.getMessage());
        }

        // The outcome arrives later through the AdListener, so false comes back in every case.
        return false;

    }

    /**
     * The view stays in container and views; loadNewAd returns false until createAd builds a new
     * one.
     */
    public void destroyAd() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

}
