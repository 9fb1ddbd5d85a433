/*
 * Keeps a context, a listener and an immersive-mode flag. Both load paths report failure code 3
 * straight to the listener through access$100, on the calling thread, while show and the lifecycle
 * methods other than destroy do nothing.
 */
package app.core;

import android.content.Context;
import android.os.RemoteException;
import com.google.android.gms.ads.internal.zzv;
import com.google.android.gms.internal.zzadj;
import com.google.android.gms.internal.zzaje;

/**
 * Loads and shows rewarded video ads for RewardedVideoAdWrapper. Ads are not served here: every
 * load fails with no fill (3), and nothing is ever loaded.
 */
final class RewardedVideoController {
    private Context context;
    private RewardedVideoCallbacks listener;
    private boolean immersiveMode;

    RewardedVideoController(Context context, zzv adManager, Object mediationAdapters, ClientApi clientApi,
            zzaje versionInfo) {
        // Only the context is kept; the ad manager, adapters, client API and version info are
        // dropped.
        this.context = context;
    }

    String getMediationAdapterClassName() {
        return null;
    }

    void show() {
    }

    void loadAd(zzadj request) {
        // Fails synchronously, before loadAd returns, so the listener's failure callback runs on
        // the caller's thread.
        access$100(this, 3);
    }

    void zzb(AdRequestConfig request) {
        access$100(this, 3);
    }

    void pause() {
    }

    void resume() {
    }

    void destroy() {
        // After destroy, later loads find no listener and report nothing until zza sets one again.
        listener = null;
    }

    boolean isLoaded() {
        return false;
    }

    void setImmersiveMode(boolean immersiveMode) {
        this.immersiveMode = immersiveMode;
    }

    void updateContext(Context context) {
        this.context = context;
    }

    void zza(RewardedVideoCallbacks listener) {
        this.listener = listener;
    }

    /** Tells the listener that the load failed with the given error code. */
    static void access$100(RewardedVideoController controller, int errorCode) {
        // With no listener set yet, the failure is dropped; nothing is kept for a listener set
        // later.
        if (controller.listener == null) {
            return;
        }
        try {
            controller.listener.onRewardedVideoAdFailedToLoad(errorCode);
        } catch (RemoteException e) {
            Logger.warn("Could not notify onRewardedVideoAdFailedToLoad", e);
        }
    }
}
