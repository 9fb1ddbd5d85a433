/*
 * Every call it makes writes this service's descriptor as the interface token through
 * BinderProxy.obtainParcel.
 */
package app.core;

import android.os.IBinder;

/** Client side of the remote ad request service. */
final class AdRequestServiceProxy extends BinderProxy implements LoadResult {
    AdRequestServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.request.IAdRequestService");
    }
}
