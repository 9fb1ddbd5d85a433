/*
 * The public constructor builds a new RewardedVideoController from the context, ad manager,
 * zziv.ˊ() result, client API and config, and the private constructor stores it. Each method that
 * touches the controller holds one lock for the whole call, so calls made through this wrapper
 * never overlap. The no-argument pause, resume and destroy call their token overloads with null.
 * setUserId never reaches the controller and only logs a deprecation warning.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.ads.internal.zzv;
import com.google.android.gms.internal.zzadj;
import com.google.android.gms.internal.zzaje;
import com.google.android.gms.internal.zziv;

/** Rewarded video ad that forwards every call to its controller while holding a lock. */
@ApiMarker
public final class RewardedVideoAdWrapper extends RewardedVideoAdStub {
  /**
   * Locking on a private monitor rather than on this means outside code that synchronizes on the
   * wrapper cannot block these calls.
   */
  private final Object lock = new Object();

  private final Context context;
  private final zzaje adConfig;
  private final RewardedVideoController controller;

  public RewardedVideoAdWrapper(Context context, zzv adManager,
      ClientApi clientApi, zzaje adConfig) {
    this(context, adConfig, new RewardedVideoController(context, adManager, zziv.ˊ(),
        clientApi, adConfig));
  }

  private RewardedVideoAdWrapper(Context context, zzaje adConfig,
      RewardedVideoController controller) {
    this.context = context;
    this.adConfig = adConfig;
    this.controller = controller;
  }

  @Override public final String getMediationAdapterClassName() {
    synchronized (lock) {
      return controller.getMediationAdapterClassName();
    }
  }

  @Override public final void show() {
    synchronized (lock) {
      controller.show();
    }
  }

  @Override public final void loadAd(zzadj request) {
    synchronized (lock) {
      controller.loadAd(request);
    }
  }

  @Override public final void setUserId(String userId) {
    Logger.warn("RewardedVideoAd.setUserId() is deprecated. Please do not "
        + "call this method.");
  }

  /**
   * The token is ignored, and the controller is paused whatever its value.
   */
  @Override public final void pause(CallbackToken context) {
    synchronized (lock) {
      controller.pause();
    }
  }

  @Override public final void setRewardedVideoAdListener(RewardedVideoCallbacks adListener) {
    synchronized (lock) {
      controller.zza(adListener);
    }
  }

  @Override public final void setImmersiveMode(boolean immersiveMode) {
    synchronized (lock) {
      controller.setImmersiveMode(immersiveMode);
    }
  }

  @Override public final void resume(CallbackToken context) {
    synchronized (lock) {
      try {
        // A null token skips the context update; otherwise the unwrapped object is cast to
        // Context.
        Context newContext = context == null ? null : (Context) ContextHelper.unwrap(context);
        if (newContext != null) {
          controller.updateContext(newContext);
        }
      } catch (Exception e) {
        // Any failure while unwrapping, casting or updating is logged and swallowed, so the
        // controller still resumes below.
        Logger.error("Unable to extract updated context.", e);
      }
      controller.resume();
    }
  }

  @Override public final boolean isLoaded() {
    synchronized (lock) {
      return controller.isLoaded();
    }
  }

  @Override public final void pause() {
    pause((CallbackToken) null);
  }

  /**
   * As with pause, the token is not used.
   */
  @Override public final void destroy(CallbackToken context) {
    synchronized (lock) {
      controller.destroy();
    }
  }

  @Override public final void resume() {
    resume(null);
  }

  @Override public final void destroy() {
    destroy(null);
  }
}
