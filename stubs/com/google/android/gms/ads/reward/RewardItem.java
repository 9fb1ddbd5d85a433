// Stand-in for the Mobile Ads SDK's public RewardItem interface (app.core.RewardItemWrapper implements it).
package com.google.android.gms.ads.reward;

public interface RewardItem {
    int getAmount();

    String getType();
}
