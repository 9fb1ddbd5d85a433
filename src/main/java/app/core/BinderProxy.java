/*
 * Subclasses build a call with obtainParcel, write their arguments, then pass the parcel to
 * transact or transactAndRead, which both consume it.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of the binder proxies: each call starts a parcel with the interface token, sends it and
 * rethrows any exception the remote side wrote into the reply.
 */
public class BinderProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected final Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** The caller reads and recycles the returned reply. */
    protected final Parcel transactAndRead(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 make a two-way call that waits for the reply; readException then throws any
            // exception the remote side recorded.
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            // data is recycled in every case, so callers must not touch it after this call.
            data.recycle();
        }
        return reply;
    }

    protected final void transact(int code, Parcel data) throws RemoteException {
        // For calls without results, the reply is recycled as soon as it arrives.
        transactAndRead(code, data).recycle();
    }
}
