/*
 * Runnable that, when run, wraps the held AdRequest2 in a new AdRequestConfig whose other seven
 * arguments are null and hands it to the held zzbb's zzb.
 */
package app.core;

import com.google.android.gms.ads.internal.zzbb;

public final class AdRequestTask implements Runnable {
    private zzbb adManager;
    private AdRequest2 adRequest;
    public AdRequestTask(zzbb adMgr, AdRequest2 adReq){
        this.adManager = adMgr;
        this.adRequest = adReq;
    }

    @Override
    public final void run() {
        final AdRequestConfig constructorConfig = new AdRequestConfig(adRequest, null, null, null, null, null, null, null);
        adManager.zzb(constructorConfig);
    }
}
