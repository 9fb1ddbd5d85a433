/*
 * Declares a binder interface that loads a named module, given a minimum version, and returns a
 * callback token.
 */
package app.core;

import android.os.IInterface;

/**
 * The dynamite module loader binder (IDynamiteLoaderV2).
 */
public interface DynamiteLoaderInterface extends IInterface {
    CallbackToken loadModule(CallbackToken contextToken, String moduleName, int minApkVersion, CallbackToken resultToken)
            throws android.os.RemoteException;
}
