/*
 * Adapts a dismiss event to the stored zzb callback: each onDismiss calls its zzeZ, whatever host
 * and flag are passed.
 */
package app.core;

import com.google.android.gms.ads.internal.js.zzb;
import com.google.android.gms.ads.internal.js.zze;

public final class DismissCallback implements DismissListener {
  private zzb callback;

  public DismissCallback(zze engine, zzb callback) {
    this.callback = callback;
  }

  @Override
  public final void onDismiss(WebViewHost currentProperty, boolean flag) {
    this.callback.zzeZ();
  }
}
