// Stand-in for AdMob's mediation AdMobAdapter: app.core.AdMobInfo only names its class.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
