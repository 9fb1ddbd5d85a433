/*
 * Client side of the binder call: onResponse writes the zzaai into a parcel from obtainParcel and
 * sends it as transaction code 1, which AdResponseListenerStub decodes in its case 1.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.zzaai;

public final class AdResponseListenerProxy
        extends BinderProxy
        implements AdResponseListener
{
    AdResponseListenerProxy(IBinder paramIBinder)
    {
        // This descriptor must match the one the stub attaches for calls to be routed.
        super(paramIBinder, "com.google.android.gms.ads.internal.request.IAdResponseListener");
    }

    public final void onResponse(zzaai paramzzaai)
            throws RemoteException
    {
        Parcel localParcel = obtainParcel();
        ParcelHelper.writeParcelable(localParcel, paramzzaai);
        transact(1, localParcel);
    }
}
