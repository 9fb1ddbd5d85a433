/*
 * Runnable that passes the result to zzc on the object zzac.ˊ returns for the parent's jsEngine,
 * then destroys it. zzc runs before the result is destroyed.
 */
package app.core;

import com.google.android.gms.ads.internal.js.zza;
import com.google.android.gms.ads.internal.js.zzac;

final class JsDestroyRunnable
        implements Runnable
{
    private JsLoadListener parent;
    private zza result;
    JsDestroyRunnable(JsLoadListener paramJsLoadListener, zza paramzza)
    {
        this.parent = paramJsLoadListener;
        this.result = paramzza;
    }

    public final void run()
    {
        zzac.ˊ(this.parent.jsEngine).zzc(this.result);
        this.result.destroy();
    }
}
