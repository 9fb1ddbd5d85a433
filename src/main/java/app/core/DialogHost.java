/*
 * Runs as a BaseAction: execute looks up a bitmap keyed by an integer from the overlay, returns if
 * none is found, otherwise builds a Drawable from it and posts a WindowBackgroundSetter on
 * TaskRunner.handler. Cancelling does nothing.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.internal.overlay.zzm;
import com.google.android.gms.ads.internal.zzbs;

@ApiMarker
public final class DialogHost
  extends BaseAction
{
  final zzm overlay;
  
  private DialogHost(zzm paramzzm)
  {
    overlay = paramzzm;
  }
  
  /**
   * The second argument is not stored; only the overlay is kept.
   */
  public DialogHost(zzm paramzzm, EmptyMarker access)
  {
    this(paramzzm);
  }
  
  @Override
  public final void execute()
  {
    Object localObject = zzbs.zzbU().ˊ(Integer.valueOf(overlay.ˊ.zzPo.zzuw));
    if (localObject == null) {
      return;
    }
    localObject = zzbs.zzbB().ˊ(zzm.ˊ(overlay), (Bitmap)localObject, overlay.ˊ.zzPo.zzuu, overlay.ˊ.zzPo.zzuv);
    TaskRunner.handler.post(new WindowBackgroundSetter(this, (Drawable)localObject));
  }
  
  @Override
  public final void onCancelled() {}
}
