/*
 * Keeps two counters that toBundle exports as a Bundle and that update sets together and then
 * persists through a PreferenceStore under this object's key. The public constructor takes its
 * store from zzbs.zzbD(). One lock guards both methods, so toBundle never sees one counter changed
 * without the other.
 */
package app.core;

import android.os.Bundle;

import com.google.android.gms.ads.internal.zzbs;

@ApiMarker
public final class ConfigCounters
{
    private int loadCount;
    private int errorCount;
    private final Object lock;
    private final PreferenceStore store;
    private final String key;

    public ConfigCounters(String paramString)
    {
        this(zzbs.zzbD(), paramString);
    }

    private ConfigCounters(PreferenceStore holder, String key) {
        this.lock = new Object();
        this.store = holder;
        this.key = key;
    }

    public final Bundle toBundle()
    {
        Object obj = this.lock;
        synchronized (obj)
        {
            Bundle bundle = new Bundle();
            bundle.putInt("pmnli", this.loadCount);
            bundle.putInt("pmnll", this.errorCount);
            return bundle;
        }
    }

    public final void update(int successCount, int failCount) {
        Object obj = this.lock;
        synchronized (obj)
        {
            this.loadCount = successCount;
            this.errorCount = failCount;
            // Saving inside the lock keeps the stored copy in step with the values just set, even
            // when calls overlap.
            this.store.save(this.key, this);
        }
    }
}
