/*
 * Holds a client and a request so that the client's service zzb call on that request runs later,
 * whenever this task is run.
 */
package app.core;

final class DeferredServiceCall implements Runnable {
    private ServiceClient client;
    private AdRequestConfig request;

    DeferredServiceCall(ServiceClient client, AdRequestConfig request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public final void run() {
        this.client.service.zzb(this.request);
    }
}
