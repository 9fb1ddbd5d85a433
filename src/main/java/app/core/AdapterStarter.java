/*
 * Defers a call to AdapterManager's access$200 with the stored request and Session until this
 * Runnable is run.
 */
package app.core;

import com.google.android.gms.internal.zzir;

final class AdapterStarter implements Runnable {
    private AdapterManager adapterManager;
    private zzir request;
    private Session listener;

    AdapterStarter(AdapterManager adapterManager, zzir request, Session session) {
        this.adapterManager = adapterManager;
        this.request = request;
        this.listener = session;
    }

    @Override
    public final void run() {
        AdapterManager.access$200(this.adapterManager, this.request, this.listener);
    }
}
