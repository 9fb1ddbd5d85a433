/*
 * Tracks one bind to the service described by a ServiceIdentity and fans its connection callbacks
 * out to a set of client ServiceConnections. State starts at 2, becomes 3 in bind() and 1 on
 * connect, and returns to 2 on disconnect, on unbind or after a refused bind. A successful bind
 * posts a delayed message 1 for the key on the owner's handler, and connect, disconnect or unbind
 * removes it.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;

final class ServiceBinding implements ServiceConnection {
    private IBinder binder;
    private ComponentName componentName;
    private boolean bound;
    private final Set<ServiceConnection> connections;
    private ServiceManager owner;
    private final ServiceIdentity key;
    private int state;

    public ServiceBinding(ServiceManager serviceManager, ServiceIdentity key) {
        this.owner = serviceManager;
        this.key = key;
        this.connections = new HashSet();
        this.state = 2;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        // Runs under the owner's lock, so clients are notified and the state is updated as one
        // step for any other holder of that lock.
        synchronized (this.owner.lock) {
            this.owner.handler.removeMessages(1, this.key);
            this.binder = binder;
            this.componentName = componentName;
            for (ServiceConnection connection : this.connections) {
                connection.onServiceConnected(componentName, binder);
            }
            this.state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        synchronized (this.owner.lock) {
            this.owner.handler.removeMessages(1, this.key);
            this.binder = null;
            this.componentName = componentName;
            for (ServiceConnection connection : this.connections) {
                connection.onServiceDisconnected(componentName);
            }
            this.state = 2;
        }
    }

    public final void addConnection(ServiceConnection serviceConnection, String str) {
        ServiceBridge bridge = this.owner.bridge;
        Context context = this.owner.context;
        this.key.toIntent();
        this.connections.add(serviceConnection);
    }

    public final void bind(String str) {
        this.state = 3;
        ServiceBridge bridge = this.owner.bridge;
        // bound records whether the bind was accepted; getAction returns it.
        this.bound = ServiceBridge.bindService(this.owner.context, str, this.key.toIntent(), this, 129);
        if (this.bound) {
            Message obtainMessage = this.owner.handler.obtainMessage(1, this.key);
            this.owner.handler.sendMessageDelayed(obtainMessage, this.owner.bindDelay);
            return;
        }
        this.state = 2;
        try {
            ServiceBridge bridgeForUnbind = this.owner.bridge;
            // unbindService is still called after a refused bind, and the IllegalArgumentException
            // it throws when this connection is not registered is swallowed.
            this.owner.context.unbindService(this);
        } catch (IllegalArgumentException e) {
        }
    }

    public final boolean getAction() {
        return this.bound;
    }

    public final boolean hasConnection(ServiceConnection serviceConnection) {
        return this.connections.contains(serviceConnection);
    }

    public final int getComponent() {
        return this.state;
    }

    public final void removeConnection(ServiceConnection serviceConnection, String str) {
        ServiceBridge bridge = this.owner.bridge;
        Context context = this.owner.context;
        this.connections.remove(serviceConnection);
    }

    public final void unbind(String str) {
        // Removes the pending delayed message before unbinding. Unlike bind's failure path, an
        // IllegalArgumentException from unbindService propagates here.
        this.owner.handler.removeMessages(1, this.key);
        ServiceBridge bridge = this.owner.bridge;
        this.owner.context.unbindService(this);
        this.bound = false;
        this.state = 2;
    }

    /**
     * Returns true when no client connections remain.
     */
    public final boolean toIntent() {
        return this.connections.isEmpty();
    }

    public final IBinder getBinder() {
        return this.binder;
    }

    public final ComponentName getComponentName() {
        return this.componentName;
    }
}
