/*
 * Completion callback that checks the shared AdRequestConfig when it fires. If the config is not
 * cancelled, it calls zzbs.zzbz() and posts the stored task through TaskRunner.
 */
package app.core;

import com.google.android.gms.ads.internal.zzbs;
import com.google.android.gms.ads.internal.zzx;

public final class DeferredRunCallback implements CompletionListener {

    // fields
    private AdRequestConfig state;
    private Runnable task;

    public DeferredRunCallback(zzx manager,
                               AdRequestConfig state,
                               Runnable preload) {
        this.state = state;
        this.task = preload;
    }

    @Override
    public final void onComplete() {
        // Cancellation is checked when completion happens, not when the callback is created.
        if (!state.cancelled) {
            zzbs.zzbz();
            TaskRunner.post(task);
        }
    }
}
