/*
 * Bridges rewarded-video events from the Google Mobile Ads SDK to an AbstractAdViewAdapter. Each
 * callback passes the adapter to AbstractAdViewAdapter.ˊ and calls the matching method on the
 * result, with the adapter as first argument. Reward items and error codes are forwarded
 * unchanged.
 */
package app.core;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class RewardAdapter implements RewardedVideoAdListener
{

    private AbstractAdViewAdapter adapter;

    /**
     * The adapter stored here is handed to every forwarded callback.
     */
    public RewardAdapter(AbstractAdViewAdapter adViewAdapter)
    {
        adapter = adViewAdapter;
    }

    @Override
    public final void onRewarded(RewardItem item)
    {
        AbstractAdViewAdapter.ˊ(adapter).onRewarded(adapter, item);
    }

    @Override
    public final void onRewardedVideoAdClosed()
    {
        // The close is forwarded through the one-argument call before the two-argument call with
        // null runs.
        AbstractAdViewAdapter.ˊ(adapter).onAdClosed(adapter);
        AbstractAdViewAdapter.ˊ(adapter, null);
    }

    @Override
    public final void onRewardedVideoAdFailedToLoad(int i)
    {
        AbstractAdViewAdapter.ˊ(adapter).onAdFailedToLoad(adapter, i);
    }

    @Override
    public final void onRewardedVideoAdLeftApplication()
    {
        AbstractAdViewAdapter.ˊ(adapter).onAdLeftApplication(adapter);
    }

    @Override
    public final void onRewardedVideoAdLoaded()
    {
        AbstractAdViewAdapter.ˊ(adapter).onAdLoaded(adapter);
    }

    @Override
    public final void onRewardedVideoAdOpened()
    {
        AbstractAdViewAdapter.ˊ(adapter).onAdOpened(adapter);
    }

    @Override
    public final void onRewardedVideoStarted()
    {
        AbstractAdViewAdapter.ˊ(adapter).onVideoStarted(adapter);
    }
}
