/*
 * Runs one adapter's setup on whatever thread executes it. It calls Session.initialize with a
 * wrapped context, the request, the callback store and the AdapterManager's adapter data. If a
 * RemoteException occurs, it logs the adapter name and reports a result of 0 for that adapter to
 * the manager.
 */
package app.core;

import android.os.RemoteException;

import com.google.android.gms.internal.zzir;

final class AdapterInitTask implements Runnable {
    private AdapterManager adapterManager;
    private Session initializer;
    private ResourceStore callback;
    private zzir request;

    AdapterInitTask(AdapterManager adapterManager, Session session, zzir request, ResourceStore callback) {
        this.adapterManager = adapterManager;
        this.initializer = session;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            this.initializer.initialize(ContextHelper.wrap(this.adapterManager.context), this.request, null, this.callback, this.adapterManager.adapterData);
        } catch (RemoteException e) {
            String valueOf = String.valueOf(this.adapterManager.adapterName);
            // String.valueOf prints a null name as "null", so only an empty name gives the bare
            // message without a suffix.
            Logger.logError(valueOf.length() != 0 ? "Fail to initialize adapter ".concat(valueOf) : new String("Fail to initialize adapter "), e);
            this.adapterManager.reportResult(this.adapterManager.adapterName, 0);
        }
    }
}
