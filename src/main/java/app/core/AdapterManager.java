/*
 * Holds one adapter's context, class name and data. access$200 starts that adapter's
 * initialisation by handing a new AdapterInitTask for the manager, session and request to
 * TaskExecutors.runAsync.
 */
package app.core;

import android.content.Context;
import com.google.android.gms.internal.zzir;

/** Initialises one mediation adapter: its context, class name and server data. */
final class AdapterManager {
    Context context;
    String adapterName;
    Object adapterData;

    /** Records an adapter's initialisation result (0 = failed); nothing collects it in this copy. */
    void reportResult(String adapterName, int status) {
    }

    static void access$200(AdapterManager manager, zzir request, Session session) {
        TaskExecutors.runAsync(new AdapterInitTask(manager, session, request, null));
    }
}
