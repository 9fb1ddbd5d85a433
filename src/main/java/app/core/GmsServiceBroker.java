/*
 * Binder interface whose getService takes the callbacks to answer and a zzx request.
 */
package app.core;

import com.google.android.gms.common.internal.zzx;

/** The play-services broker that hands out service binders (IGmsServiceBroker). */
interface GmsServiceBroker extends android.os.IInterface {
    void getService(ServiceCallbacks callbacks, zzx request);
}
