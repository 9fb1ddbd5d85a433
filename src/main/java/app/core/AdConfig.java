/*
 * Immutable bundle of ad settings: which ad formats are allowed, their unit ids, banner size,
 * retry, timeout, refresh and caching limits, plus debug, test and consent flags. Every field is
 * public and final and is set once by the package-private constructor, so only code in app.core
 * can create an instance, and it never changes afterwards. No value is checked or defaulted, so
 * nulls and negative numbers are stored exactly as passed.
 */
package app.core;

@ApiMarker
public final class AdConfig {

    public final int formatType;
    public final boolean allowInterstitial;
    public final boolean allowBanner;
    public final String bannerUnitId;
    public final String interstitialUnitId;
    public final boolean allowRewarded;
    public final boolean allowNative;
    public final boolean allowAppOpen;
    public final boolean allowVideo;
    public final String nativeUnitId;
    public final String videoUnitId;
    public final int bannerWidth;
    public final int bannerHeight;
    public final int maxRetries;
    public final int timeoutMs;
    public final int refreshSeconds;
    public final int minDelay;
    public final float scale;
    public final int maxAds;
    public final int cacheSize;
    public final double ratio;
    public final boolean debugMode;
    public final boolean testAds;
    public final int priority;
    public final String appId;
    public final boolean consentRequired;
    public final String rewardUnitId;
    public final String extraConfig;

    /**
     * Arguments are positional and many neighbours share a type (runs of booleans, Strings and
     * ints), so a swapped pair still compiles. The parameter order also differs from the field
     * order: rewardUnitId is taken twelfth, right after videoUnitId, although the field is
     * declared near the end.
     */
    AdConfig(
        int formatType,
        boolean allowInterstitial,
        boolean allowBanner,
        String bannerUnitId,
        String interstitialUnitId,
        boolean allowRewarded,
        boolean allowNative,
        boolean allowAppOpen,
        boolean allowVideo,
        String nativeUnitId,
        String videoUnitId,
        String rewardUnitId,
        int bannerWidth,
        int bannerHeight,
        int maxRetries,
        int timeoutMs,
        int refreshSeconds,
        int minDelay,
        float scale,
        int maxAds,
        int cacheSize,
        double ratio,
        boolean debugMode,
        boolean testAds,
        int priority,
        String appId,
        boolean consentRequired,
        String extraConfig
    ) {
        this.formatType = formatType;
        this.allowInterstitial = allowInterstitial;
        this.allowBanner = allowBanner;
        this.bannerUnitId = bannerUnitId;
        this.interstitialUnitId = interstitialUnitId;
        this.allowRewarded = allowRewarded;
        this.allowNative = allowNative;
        this.allowAppOpen = allowAppOpen;
        this.allowVideo = allowVideo;
        this.nativeUnitId = nativeUnitId;
        this.videoUnitId = videoUnitId;
        this.rewardUnitId = rewardUnitId;
        this.bannerWidth = bannerWidth;
        this.bannerHeight = bannerHeight;
        this.maxRetries = maxRetries;
        this.timeoutMs = timeoutMs;
        this.refreshSeconds = refreshSeconds;
        this.minDelay = minDelay;
        this.scale = scale;
        this.maxAds = maxAds;
        this.cacheSize = cacheSize;
        this.ratio = ratio;
        this.debugMode = debugMode;
        this.testAds = testAds;
        this.priority = priority;
        this.appId = appId;
        this.consentRequired = consentRequired;
        this.extraConfig = extraConfig;
    }
}
