/*
 * Runnable that, when run, first calls zzbi.ˊ with false on the stored manager. It does the rest
 * only if the weakly held zza has not been collected. It then passes the zzir from zzbi.ˊ to zza
 * when localzza.ˊ accepts it, and otherwise logs and passes it to zzg.
 */
package app.core;

import com.google.android.gms.ads.internal.zza;
import com.google.android.gms.ads.internal.zzbi;
import com.google.android.gms.internal.zzir;

import java.lang.ref.WeakReference;

public final class AdRefreshTask
        implements Runnable
{
    private zzbi adManager;
    /**
     * A WeakReference does not keep its object from being collected, so the task can find it gone.
     */
    private WeakReference adViewRef;

    public AdRefreshTask(zzbi paramzzbi, WeakReference paramWeakReference)
    {
        this.adManager = paramzzbi;
        this.adViewRef = paramWeakReference;
    }

    public final void run()
    {
        zzbi.ˊ(this.adManager, false);
        zza localzza = (zza)this.adViewRef.get();
        if (localzza != null)
        {
            zzir localzzir = zzbi.ˊ(this.adManager);
            if (localzza.ˊ(localzzir)) {
                localzza.zza(localzzir);
                return;
            }
            Logger.warn("Ad is not visible. Not refreshing ad.");
            localzza.ˎ.zzg(localzzir);
        }
    }
}
