/*
 * Keeps one process-wide instance, created on first call as a ServiceManager from the application
 * context, and leaves binding and unbinding to subclasses through bindImpl and unbindImpl.
 * unbindService packs the action and package name into a ServiceIdentity before handing it on.
 */
package app.core;

import android.content.Context;
import android.content.ServiceConnection;

public abstract class ServiceConnectionManager {

  private static ServiceConnectionManager instance;
  private static final Object LOCK = new Object();

  public static ServiceConnectionManager getInstance(Context context)
  {
    // The lock makes concurrent first calls create a single instance.
    synchronized (LOCK) {
      if (instance == null)
        instance = new ServiceManager(context.getApplicationContext());
    }
    return instance;
  }

  protected abstract boolean bindImpl(ServiceIdentity serviceIdentity, ServiceConnection serviceConnection, String launchedFrom);

  protected abstract void unbindImpl(ServiceIdentity serviceIdentity, ServiceConnection serviceConnection, String launchedFrom);

  public final void unbindService(String action, String packageName, ServiceConnection connection, String launchedFrom) {
    unbindImpl(new ServiceIdentity(action, packageName), connection, launchedFrom);
  }
}
