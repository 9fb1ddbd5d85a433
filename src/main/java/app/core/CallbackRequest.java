/*
 * handler starts null; Handler.deliver may fail with a RemoteException, which it passes on.
 */
package app.core;

import android.os.RemoteException;

/** A request that, when dispatched, hands the reward listener to its handler. */
final class CallbackRequest {
    Handler handler;

    interface Handler {
        void deliver(ClientListener listener) throws RemoteException;
    }
}
