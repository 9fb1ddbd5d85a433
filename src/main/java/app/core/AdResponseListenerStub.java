/*
 * Receiving side of the binder call: subclasses implement onResponse, and onTransact turns
 * incoming transactions into calls to it.
 */
package app.core;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.zzaai;

public abstract class AdResponseListenerStub
        extends BinderStub
        implements AdResponseListener
{
    public AdResponseListenerStub()
    {
        attachInterface(this, "com.google.android.gms.ads.internal.request.IAdResponseListener");
    }

    /**
     * dispatchTransact gets the first chance at a transaction. Code 1 reads a zzaai with its
     * CREATOR, calls onResponse and writes a no-exception reply. Other codes return false.
     */
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
            throws RemoteException
    {
        if (dispatchTransact(paramInt1, paramParcel1, paramParcel2, paramInt2)) {
            return true;
        }
        switch (paramInt1)
        {
            case 1:
                onResponse((zzaai)ParcelHelper.readParcelable(paramParcel1,zzaai.CREATOR));
                paramParcel2.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
