/*
 * Manages one banner ad slot on a BaseActivity. setupBanner sizes the container, creates the ad
 * and its AdBanner listener, and after one second checks connectivity and starts the first load.
 * tryRefresh and the load-failure callback call showAd again, and loadAndShow then chooses whether
 * to load another ad, show a pending one or reset to slot 0. That choice depends on visibility,
 * counters in AppSettings and refreshCount. Much of the state lives in statics on BannerAdManager
 * and AdBanner. Nothing loads until setupBanner has set bannerReady.
 */
package app.core;

import com.lorvira.appbase.UIHelper.BannerAdManager;
import com.lorvira.midiloopsfree.R;

import java.io.File;
import java.util.Locale;

public class BannerAdHelper {
    BaseActivity activity;

    boolean adsEnabled;
    boolean testMode;
    /**
     * Static, so every helper shares one file. The constructor replaces it only when it is given a
     * non-null file.
     */
    private static File cacheFile;
    public BannerAdManager bannerAd;
    /**
     * Static and kept across instances; setupBanner overwrites it only with a non-empty id.
     */
    private static String adUnitId;
    public boolean disabled;
    public boolean adFree;

    public BannerAdHelper(BaseActivity activity, boolean enabled, boolean testMode, File cacheFile) {
        this.activity = activity;
        this.adsEnabled = enabled;
        this.testMode = testMode;
        if (cacheFile != null) {
            this.cacheFile = cacheFile;
        }

        AdRequestFactory.testMode = testMode;
        InterstitialAdManager.loggingEnabled = testMode;

        this.bannerAd = new BannerAdManager(activity, testMode);
        // Runs when an ad fails to load. It first rate-limits a connectivity recheck and turns on
        // the frequency cap.
        bannerAd.onFailedCallback = new Runnable() {@Override public void run() {
            tryRefresh();
            logMessage("--  Failed to load Ad!");
            BannerAdManager.useFrequencyCap = true;
            // If an ad type was pending, currentAdType switches to the other type (0 to 1, or 1 to
            // 0), the pending type is cleared and one more load is tried. Otherwise it settles on
            // type 1, records the attempt time and, if no ad is attached, clears the container.
            if (BannerAdManager.pendingAdType != -1) {
                if (BannerAdManager.pendingAdType == 0)
                    BannerAdManager.currentAdType = 1;
                else if (BannerAdManager.pendingAdType == 1)
                    BannerAdManager.currentAdType = 0;
                BannerAdManager.pendingAdType = -1;
                showAd();
            } else {
                BannerAdManager.currentAdType = 1;
                bannerAd.lastLoadAttemptTime = System.currentTimeMillis();
                if (!bannerAd.listener.hasAdAttached()) {
                    bannerAd.clearContainer();
                    bannerAd.canLoad(false);
                }
            }
        }};
    }

    long lastRefreshTime = 0;
    private int refreshCount = 0;

    private void logMessage(String text) {
        BaseActivity.logInfo(text);
    }

    /** Checks connectivity at most every 3 seconds and shows the ad once the banner becomes visible. */
    public void tryRefresh() {
        // Throttled to one check per 3000 ms. For example, calls at t=0 and t=2500 start only one
        // check, and a call at t=3100 starts another.
        if (adsEnabled && System.currentTimeMillis() - lastRefreshTime > 3000) {
            lastRefreshTime = System.currentTimeMillis();
            // The first runnable runs when the device is online, the second when it is not. Only a
            // change from not visible to visible, with a banner already set up, resets the timers
            // and shows an ad.
            activity.checkInternetConnectivity(new Runnable() { public void run() {
                // The check finishes asynchronously, so the activity may be finishing by the time
                // it does.
                if (bannerAd == null || activity == null || activity.isFinishing()) return;
                boolean wasNotVisible = visible == false;
                visible = true;
                if (wasNotVisible && bannerReady) {
                    bannerAd.resetTimers();
                    showAd();
                }
            }}, new Runnable() { public void run() {
                visible = false;
            }});
        }
    }

    public void onAdEvent(String event) {
    }

    public boolean visible;

    public void onAdReady() {

    }

    private boolean pendingShow;

    public void showAd() {
        loadAndShow(false);
    }

    private boolean inProgress;

    private boolean bannerReady;

    /**
     * inProgress blocks re-entry, for example a failure callback calling showAd during a load. It
     * is cleared after the try, and exceptions are swallowed, so a failed attempt does not lock
     * out later calls.
     */
    public void loadAndShow(boolean loadInitial) {
        if (disabled)
            return;
        if (adsEnabled && bannerAd != null && activity.active && bannerReady) {
            try {
                if (inProgress)
                    return;
                inProgress = true;
                if (visible && (AppSettings.ownAdsShownCount <= 0 || AppSettings.launchCount == 1)) {
                    // Every seventh refresh (7, 14, ...) while AdBanner needs a download, the
                    // AdBanner source is enabled and loaded. The refreshCount > 0 test keeps count
                    // 0 from matching.
                    if (refreshCount > 0 && refreshCount % 7 == 0 && AdBanner.needsDownload) {
                        AdBanner.adsEnabled = true;
                        if (bannerAd.canLoad(false)) {
                            pendingShow = true;
                            refreshCount++;
                        }
                    } else if (pendingShow && bannerAd.listener.isCurrentAdReady()) {
                        bannerAd.canLoad(false);
                    } else if (bannerAd.loadIfDue(loadInitial)) {
                        pendingShow = false;
                        refreshCount++;
                    }
                } else {
                    // When the banner is not visible, or own ads have already been shown after the
                    // first launch, the AdBanner source is turned off and its slot index goes back
                    // to 0.
                    pendingShow = false;
                    AdBanner.adsEnabled = false;
                    bannerAd.listener.slotIndex = 0;
                    if (bannerAd.canLoad(loadInitial)) {
                        refreshCount++;
                    }
                }
            } catch (Exception e) {

            }
            inProgress = false;
        }
    }

    public void setupBannerFromParts(boolean adaptive, int id, String className, String appName) {
        setupBanner(adaptive, id, className + appName);
    }

    /**
     * Nothing happens when the helper is disabled or ads are off.
     */
    public void setupBanner(boolean adaptiveSizeDisabled, int id, String adMobAdUnitId) {
        if (disabled) {
            return;
        }
        if (adsEnabled) {
            if (!StringUtils.isNullOrEmpty(adMobAdUnitId))
                adUnitId = adMobAdUnitId;

            // The minimum height starts at half the button width. For example, buttWidth 96 gives
            // 48, and the non-adaptive branch below raises it to 96 and uses 96 as the left
            // margin.
            int buttWidth = (int) activity.getResources().getDimension(R.dimen.img_butt_width);
            int minAdHeight = (buttWidth/2);
            activity.findViewById(id).setMinimumHeight(minAdHeight);
            AdBanner.adCount = minAdHeight;
            bannerReady = true;
            if (adFree || adaptiveSizeDisabled)
                bannerAd.leftMargin = 0;
            else {
                activity.findViewById(id).setMinimumHeight(buttWidth);
                bannerAd.leftMargin = buttWidth;
            }
            bannerAd.adaptiveSizeDisabled = adaptiveSizeDisabled;
            bannerAd.useBannerSize = adFree;
            bannerAd.createAd(id, adUnitId);
            bannerAd.listener = new AdBanner(id, activity.getStoreLinks().getName(), activity, activity.getEditionAppName(), testMode);
            String lang = Locale.getDefault().getCountry();
            if (!StringUtils.containsIgnoreCase(ArrayUtils.toArrayList(new String[]{"de", "us", "gb", "de", "fr", "es", "it"}), lang)) {
                BannerAdManager.pendingAdType = 1;
            }
            if (bannerAd.rightMargin == 0 && !adaptiveSizeDisabled && lang.equalsIgnoreCase("us")) {
                BannerAdManager.pendingAdType = 0;
            }
            BannerAdManager.pendingAdType = 1;
            // With adaptive sizing disabled, the frequency cap count is set to 2.
            if (adaptiveSizeDisabled) {
                BannerAdManager.frequencyCapCount = 2;
            }
            // A result starting with "http:" opens directly. Any other result is treated as a
            // package name and opens its store URL, with the web URL as the fallback.
            bannerAd.listener.clickListener = new Callback2() { public void run() {
                if(result.startsWith("http:"))
                    BannerAdHelper.this.activity.openUrl(result);
                else
                    BannerAdHelper.this.activity.openUrlOrFallback(BannerAdHelper.this.activity.getStoreLinks().getUrlForPackage(result), BannerAdHelper.this.activity.getStoreLinks().getWebUrlForPackage(result));
            }};
            // The first refresh is delayed by 1000 ms, then an initial load is forced with
            // loadAndShow(true).
            activity.runDelayed(new Runnable() { public void run() {
                tryRefresh();
                loadAndShow(true);
            } }, 1000);
        }
    }

    /**
     * Only destroys the ad if setupBanner got far enough to create it.
     */
    public void destroyBanner() {
        if (bannerAd != null && bannerReady) {
            bannerAd.destroyAd();
        }
    }

    public void setCacheFile(File file) {
        this.cacheFile = file;
    }

}
