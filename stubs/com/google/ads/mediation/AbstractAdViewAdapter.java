// Stand-in for AdMob's mediation AbstractAdViewAdapter: only the obfuscated accessors of its rewarded-video
// listener, which app.core.RewardAdapter calls. There is no listener here.
package com.google.ads.mediation;

import com.google.android.gms.ads.reward.RewardItem;

public abstract class AbstractAdViewAdapter {
    private Listener listener;

    public static Listener ˊ(AbstractAdViewAdapter adapter) {
        return adapter.listener;
    }

    public static void ˊ(AbstractAdViewAdapter adapter, Listener listener) {
        adapter.listener = listener;
    }

    public interface Listener {
        void onRewarded(AbstractAdViewAdapter adapter, RewardItem item);

        void onAdClosed(AbstractAdViewAdapter adapter);

        void onAdFailedToLoad(AbstractAdViewAdapter adapter, int errorCode);

        void onAdLeftApplication(AbstractAdViewAdapter adapter);

        void onAdLoaded(AbstractAdViewAdapter adapter);

        void onAdOpened(AbstractAdViewAdapter adapter);

        void onVideoStarted(AbstractAdViewAdapter adapter);
    }
}
