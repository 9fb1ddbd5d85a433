/*
 * Remote callback that hands the listener given at construction to each request's handler;
 * requests with a null handler are ignored, and the context argument is not kept.
 */
package app.core;

import android.os.RemoteException;

/**
 * Passes the stored listener to the request's handler.
 */
final class CallbackForwarder2 implements RemoteCallback {

    private ClientListener listener;

    CallbackForwarder2(ServiceContext context, ClientListener listener) {
        this.listener = listener;
    }

    @Override
    public final void dispatch(CallbackRequest args) throws RemoteException {
        if (args.handler != null) {
            args.handler.deliver(listener);
        }
    }
}
