/*
 * Subclasses call dispatchTransact first from onTransact and handle their own codes when it
 * returns false.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of the binder stubs: the stub is its own binder. dispatchTransact leaves system codes to
 * Binder and checks the caller's interface token; false means the subclass handles the code.
 */
public abstract class BinderStub extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }

    protected boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above 0xFFFFFF, such as interface or dump requests, are not interface calls.
        // enforceInterface throws SecurityException when the caller's token is wrong.
        if (code > 0xFFFFFF) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(getInterfaceDescriptor());
        return false;
    }
}
