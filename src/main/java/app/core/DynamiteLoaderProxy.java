package app.core;

import android.os.IBinder;
import android.os.Parcel;

public final class DynamiteLoaderProxy extends BinderProxy implements DynamiteLoader {
    DynamiteLoaderProxy(IBinder binder) {
        super(binder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }

    /**
     * Sends transaction code 2 to the V2 loader; the fields are written in the order context
     * token, module name, minimum version, result token.
     */
    @Override
    public final CallbackToken loadModule(CallbackToken contextToken, String moduleName, int minApkVersion, CallbackToken resultToken) {
        Parcel parcel = obtainParcel();
        ParcelUtil.writeToken(parcel, contextToken);
        parcel.writeString(moduleName);
        parcel.writeInt(minApkVersion);
        ParcelUtil.writeToken(parcel, resultToken);
        Parcel replyParcel = transactAndRead(2, parcel);
        // The reply must be read before recycling; recycling first would invalidate the binder
        // read.
        CallbackToken token = CallbackToken.BinderWrapper.asInterface(replyParcel.readStrongBinder());
        replyParcel.recycle();
        return token;
    }
}
