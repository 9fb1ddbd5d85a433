/*
 * Runnable that, when run, passes the dispatcher's current context, name and description to
 * zzbs.zzbH().handle.
 */
package app.core;

import com.google.android.gms.ads.internal.zzbs;

final class AdInitTask2 implements Runnable {
    private AdDispatcher settings;

    AdInitTask2(AdDispatcher settings) {
        this.settings = settings;
    }

    @Override
    public final void run() {
        zzbs.zzbH().handle(settings.context, settings.name, settings.description);
    }
}
