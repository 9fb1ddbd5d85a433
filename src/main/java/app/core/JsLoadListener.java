/*
 * ResultCallback2 that casts each result to zza and hands a JsDestroyRunnable for it to
 * TaskRunner.execute. The zzc and destroy steps therefore run there, not inside onResult. jsEngine
 * stays package-visible because that runnable reads it.
 */
package app.core;

import com.google.android.gms.ads.internal.js.zza;
import com.google.android.gms.ads.internal.js.zzac;
import com.google.android.gms.ads.internal.zzbs;

public final class JsLoadListener implements ResultCallback2
{
    final zzac jsEngine;

    public JsLoadListener(zzac paramzzac)
    {
        this.jsEngine = paramzzac;
    }

    public final void onResult(Object obj)
    {
        zza result = (zza)obj;
        zzbs.zzbz();
        TaskRunner.execute(new JsDestroyRunnable(this, result));
    }
}
