/*
 * Binder interface for a reward item; both getters are remote calls and can throw RemoteException.
 */
package app.core;

import android.os.IInterface;
import android.os.RemoteException;

/** A reward across the binder (IRewardItem): its type and amount. */
public interface ClientListener extends IInterface {
    int getAmount() throws RemoteException;

    String getType() throws RemoteException;
}
