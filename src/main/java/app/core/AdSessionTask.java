/*
 * Runnable that holds the lock object from zzbb.ˊ while it asks the owner for its current
 * AdSession and ends it.
 */
package app.core;

import com.google.android.gms.ads.internal.zzbb;

public final class AdSessionTask
        implements Runnable
{
    private zzbb owner;

    public AdSessionTask(zzbb paramzzbb)
    {
        this.owner = paramzzbb;
    }

    public final void run()
    {
        synchronized (zzbb.ˊ(this.owner))
        {
            zzbb localzzbb = this.owner;
            AdSession localAdSession = localzzbb.zzbi();
            // zzbi may return null, and then nothing is ended.
            if (localAdSession != null) {
                localAdSession.end();
            }
            return;
        }
    }
}
