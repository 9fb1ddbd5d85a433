/*
 * Custom-tabs service connection that holds its listener only weakly, so the connection does not
 * keep the listener reachable.
 */
package app.core;

import android.support.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

public final class WeakConnectionCallback extends CustomTabsServiceConnection {
    private WeakReference<ConnectionListener> callbackRef;

    public WeakConnectionCallback(ConnectionListener callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

}
