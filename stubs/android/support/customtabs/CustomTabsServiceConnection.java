// Stand-in for the support library's CustomTabsServiceConnection, which app.core.WeakConnectionCallback extends.
// Custom tabs are not bound here: both callbacks do nothing.
package android.support.customtabs;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * This class is concrete and has no onCustomTabsServiceConnected, unlike the support library's
 * abstract class.
 */
public class CustomTabsServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
