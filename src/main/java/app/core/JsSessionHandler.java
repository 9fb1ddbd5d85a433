/*
 * Result callback that logs, then hands the value of zzeY() from the received js zza to the stored
 * zzy through zzf.
 */
package app.core;

import com.google.android.gms.ads.internal.js.zza;
import com.google.android.gms.ads.internal.js.zzac;
import com.google.android.gms.ads.internal.js.zzy;

public final class JsSessionHandler
        implements ResultCallback2
{
    private zzy sessionHandler;

    /**
     * The zzac argument is not stored or used.
     */
    public JsSessionHandler(zzac paramzzac, zzy paramzzy)
    {
        this.sessionHandler = paramzzy;
    }

    public final void onResult(Object paramObject)
    {
        // A result of any other type fails this cast with ClassCastException.
        zza localzza = (zza)paramObject;
        Logger.info("Getting a new session for JS Engine.");
        this.sessionHandler.zzf(localzza.zzeY());
    }
}
