/*
 * Keeps one ServiceBinding per ServiceIdentity and adds each connection to it. It binds only when
 * an identity is first seen and unbinds once the binding's toIntent reports true after a removal.
 * All map and binding work happens under lock, so concurrent bind and unbind calls for the same
 * identity are applied one at a time.
 */
package app.core;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;

import java.util.HashMap;

/** Binds each service once and shares the binding between its connections. */
final class ServiceManager extends ServiceConnectionManager {
    final Object lock = new Object();
    final Context context;
    final Handler handler;
    final ServiceBridge bridge = new ServiceBridge();
    final long bindDelay = 5000;
    private final HashMap<ServiceIdentity, ServiceBinding> bindings = new HashMap<>();

    ServiceManager(Context context) {
        this.context = context;
        this.handler = new Handler(context.getMainLooper());
    }

    @Override
    protected boolean bindImpl(ServiceIdentity identity, ServiceConnection connection, String launchedFrom) {
        synchronized (lock) {
            ServiceBinding binding = bindings.get(identity);
            if (binding == null) {
                binding = new ServiceBinding(this, identity);
                // The connection is added before bind, so the binding already holds it when
                // binding starts.
                binding.addConnection(connection, launchedFrom);
                binding.bind(launchedFrom);
                bindings.put(identity, binding);
            } else {
                binding.addConnection(connection, launchedFrom);
                // When getComponent() is 1, the new connection receives the binding's component
                // name and binder at once, on this thread and still inside the lock; when it is 2,
                // bind runs again.
                if (binding.getComponent() == 1) {
                    connection.onServiceConnected(binding.getComponentName(), binding.getBinder());
                } else if (binding.getComponent() == 2) {
                    binding.bind(launchedFrom);
                }
            }
            // The result is the binding's getAction(), for new and existing bindings alike.
            return binding.getAction();
        }
    }

    @Override
    protected void unbindImpl(ServiceIdentity identity, ServiceConnection connection, String launchedFrom) {
        synchronized (lock) {
            ServiceBinding binding = bindings.get(identity);
            // Unknown identities, and connections never added, are ignored, so a second unbind of
            // the same connection does nothing.
            if (binding == null || !binding.hasConnection(connection)) {
                return;
            }
            binding.removeConnection(connection, launchedFrom);
            if (binding.toIntent()) {
                binding.unbind(launchedFrom);
                // Removed from the map so that the next bindImpl for this identity creates a new
                // binding.
                bindings.remove(identity);
            }
        }
    }
}
