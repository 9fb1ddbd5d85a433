/*
 * Runnable that, while holding the object zzai.ˊ returns for the stored manager, passes the stored
 * response to one of two zzai static methods, chosen by zzai.ˋ.
 */
package app.core;

import com.google.android.gms.ads.internal.zzai;
import com.google.android.gms.internal.zzir;

public final class AdUpdateTask
  implements Runnable
{
  private zzai adManager;
  private zzir adResponse;
  
  public AdUpdateTask(zzai manager, zzir response)
  {
    this.adManager = manager;
    this.adResponse = response;
  }
  
  @Override
  public final void run() {
    synchronized (zzai.ˊ(this.adManager)) {
      if (zzai.ˋ(this.adManager)) {
        zzai.ˊ(this.adManager, this.adResponse);
      } else {
        zzai.ˋ(this.adManager, this.adResponse);
      }
    }
  }
}
