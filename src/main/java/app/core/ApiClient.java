/*
 * Keeps a connection state and the service interface. access$700 sets both, and
 * getConnectedService reads them, refusing with DeadObjectException once state is 5.
 */
package app.core;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

/**
 * Client of a play-services binder service: subclasses name its action and descriptor and wrap
 * its binder. State 1 is disconnected, 5 means the remote process died.
 */
public abstract class ApiClient {
    private int state = 1;
    private IInterface service;

    protected ApiClient(Context context, Looper looper, int serviceId, BundleListener connectionCallbacks,
            ConnectionFailedListener connectionFailedListener, Object settings) {
    }

    protected abstract IInterface createInterface(IBinder binder);

    protected abstract String getServiceAction();

    protected abstract String getDescriptor();

    /**
     * Until access$700 is first called, state is 1 and this returns null instead of throwing.
     */
    protected IInterface getConnectedService() throws DeadObjectException {
        if (state == 5) {
            throw new DeadObjectException();
        }
        return service;
    }

    static void access$700(ApiClient client, int state, IInterface service) {
        client.state = state;
        client.service = service;
    }
}
