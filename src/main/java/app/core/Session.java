/*
 * Binder interface with one call, initialize, which may throw RemoteException.
 */
package app.core;

import android.os.RemoteException;
import com.google.android.gms.internal.zzir;

/** A mediation adapter session (the remote adapter's initialize call). */
interface Session {
    void initialize(CallbackToken context, zzir request, String adUnitId, ResourceStore callback, Object adapterData)
            throws RemoteException;
}
