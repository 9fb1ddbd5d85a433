/*
 * Callable whose call builds an AdsCallResult from two values read off the stored zzbm, plus
 * false.
 */
package app.core;

import com.google.android.gms.ads.internal.zzbm;

import java.util.concurrent.Callable;

public final class InternalAdsCallable implements Callable {
    private zzbm manager;

    public InternalAdsCallable(zzbm manager) {
        this.manager = manager;
    }

    @Override
    public final Object call() {
        return new AdsCallResult(zzbm.ˎ(this.manager).ˊ, zzbm.ˏ(this.manager), false);
    }
}
