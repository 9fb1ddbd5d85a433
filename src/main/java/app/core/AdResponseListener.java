/*
 * Binder interface with a single call that carries one zzaai and may throw RemoteException.
 */
package app.core;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.zzaai;

public abstract interface AdResponseListener
        extends IInterface
{
    public abstract void onResponse(zzaai paramzzaai)
            throws RemoteException;
}
