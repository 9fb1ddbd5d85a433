/*
 * A callback whose zzeZ posts a DelayedRunnable wrapping this object to TaskRunner.handler,
 * delayed by Delays.showDelay. It keeps showHandler and jsTask in package-visible final fields.
 */
package app.core;

import com.google.android.gms.ads.internal.js.zza;
import com.google.android.gms.ads.internal.js.zzb;

final class DelayedShowCallback implements zzb {
  final ShowHandler showHandler;
  final zza jsTask;

  DelayedShowCallback(ShowHandler showHandler, zza jsTask) {
    this.showHandler = showHandler;
    this.jsTask = jsTask;
  }

  @Override
  public final void zzeZ() {
    TaskRunner.handler.postDelayed(new DelayedRunnable(this), Delays.showDelay);
  }
}
