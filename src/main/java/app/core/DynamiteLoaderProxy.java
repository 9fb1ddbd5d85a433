/*
 * Client-side binder proxy that writes a module-load request into a parcel, sends it as
 * transaction 2 under the loader's interface descriptor, and wraps the returned binder as a
 * callback token.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamiteLoaderProxy extends BinderProxy implements DynamiteLoaderInterface {
    DynamiteLoaderProxy(IBinder binder) {
        super(binder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }

    @Override
    public final CallbackToken loadModule(CallbackToken contextToken, String moduleName, int minApkVersion, CallbackToken resultToken) throws RemoteException {
        Parcel parcel = obtainParcel();
        // The write order must match the order in which the remote side reads: context token,
        // module name, minimum version, then result token.
        ParcelHelper.writeInterface(parcel, contextToken);
        parcel.writeString(moduleName);
        parcel.writeInt(minApkVersion);
        ParcelHelper.writeInterface(parcel, resultToken);
        Parcel replyParcel = transactAndRead(2, parcel);
        CallbackToken token = CallbackToken.BinderWrapper.asInterface(replyParcel.readStrongBinder());
        // The binder is read before the reply parcel is recycled, because a recycled parcel can no
        // longer be read.
        replyParcel.recycle();
        return token;
    }
}
