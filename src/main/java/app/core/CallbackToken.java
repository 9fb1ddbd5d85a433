/*
 * BinderWrapper is the local side and Proxy the remote side of the same descriptor.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

/** A binder that carries an object from one side of a binder call to the other (IObjectWrapper). */
public interface CallbackToken extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    abstract class BinderWrapper extends BinderStub implements CallbackToken {
        protected BinderWrapper() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        static CallbackToken asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from the same process gives back the original object, while a binder from
            // another process gets a new Proxy.
            return local instanceof CallbackToken ? (CallbackToken) local : new Proxy(binder);
        }

        private static final class Proxy extends BinderProxy implements CallbackToken {
            Proxy(IBinder binder) {
                super(binder, DESCRIPTOR);
            }
        }
    }
}
