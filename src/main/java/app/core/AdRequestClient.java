/*
 * Connects to an ad request service through the ApiClient base class. It supplies the service's
 * intent action, its interface descriptor and a factory that turns the returned binder into a
 * typed interface. Once the base reports a connection, callers fetch that interface with
 * getService.
 */
package app.core;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

@ApiMarker
public final class AdRequestClient extends ApiClient {
    private int version;

    public AdRequestClient(Context context, Looper looper, BundleListener connectionCallbacks, ConnectionFailedListener connectionFailedListener, int i) {
        super(context, looper, 8, connectionCallbacks, connectionFailedListener, null);
        this.version = i;
    }

    @Override
    protected final IInterface createInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A binder from the same process can return its local object directly, and that object is
        // used only when it is a LoadResult; otherwise every call goes through an
        // AdRequestServiceProxy around the binder.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.request.IAdRequestService");
        if (queryLocalInterface instanceof LoadResult) {
            return (LoadResult) queryLocalInterface;
        }
        return new AdRequestServiceProxy(iBinder);
    }

    @Override
    protected final String getServiceAction() {
        return "com.google.android.gms.ads.service.START";
    }

    @Override
    protected final String getDescriptor() {
        return "com.google.android.gms.ads.internal.request.IAdRequestService";
    }

    /**
     * The cast depends on createInterface producing LoadResult objects, and the declared
     * DeadObjectException passes straight through from the base call.
     */
    public final LoadResult getService() throws DeadObjectException {
        return (LoadResult) super.getConnectedService();
    }
}
