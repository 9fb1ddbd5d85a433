/*
 * Abstract binder stub that lists the rewarded-video ad calls a subclass must implement: loading,
 * showing, lifecycle, the listener and immersive mode. pause, resume and destroy each come in two
 * forms, one of which takes a CallbackToken.
 */
package app.core;

import com.google.android.gms.internal.zzadj;

/** The rewarded-video ad binder (IRewardedVideoAd), implemented by RewardedVideoAdWrapper. */
public abstract class RewardedVideoAdStub extends BinderStub {
    public abstract String getMediationAdapterClassName();

    public abstract void show();

    public abstract void loadAd(zzadj request);

    public abstract void setUserId(String userId);

    public abstract void pause();

    public abstract void pause(CallbackToken context);

    public abstract void resume();

    public abstract void resume(CallbackToken context);

    public abstract void destroy();

    public abstract void destroy(CallbackToken context);

    public abstract void setRewardedVideoAdListener(RewardedVideoCallbacks listener);

    public abstract void setImmersiveMode(boolean immersiveMode);

    public abstract boolean isLoaded();
}
