/*
 * Runs a load: wraps the stored request in a new AdRequestConfig whose other seven arguments are
 * null, then passes it to the controller's zzb.
 */
package app.core;

final class LoadRequestTask implements Runnable {
    private RewardedVideoController loader;
    private AdRequest2 request;

    LoadRequestTask(RewardedVideoController loader,
        AdRequest2 request) {
        this.loader = loader;
        this.request = request;
    }

    @Override public final void run() {
        loader.zzb(new AdRequestConfig(request, null, null, null, null, null, null, null));
    }
}
