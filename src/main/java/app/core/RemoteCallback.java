/*
 * Single-method interface; dispatch declares RemoteException, which implementers pass up to the
 * caller.
 */
package app.core;

import android.os.RemoteException;

/** A callback request sent on to a remote listener. */
interface RemoteCallback {
    void dispatch(CallbackRequest request) throws RemoteException;
}
