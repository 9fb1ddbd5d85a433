/*
 * Runs zzbs.zzbz() on the calling thread, then hands itself to TaskRunner wrapped in an
 * AdCallbackRunnable, which can read the package-visible initializer and onBegin fields.
 */
package app.core;

import com.google.android.gms.ads.internal.zzax;
import com.google.android.gms.ads.internal.zzbs;

public final class AdInitTask implements Runnable {
    final Runnable onBegin;
    final zzax initializer;

    public AdInitTask(zzax initializer, Runnable onBegin) {
        this.initializer = initializer;
        this.onBegin = onBegin;
    }

    @Override
    public final void run() {
        zzbs.zzbz();
        TaskRunner.execute(new AdCallbackRunnable(this));
    }
}
