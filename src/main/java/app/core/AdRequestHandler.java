/*
 * Abstract base for handlers that load a zzaje request into a ModuleHandle. Subclasses implement
 * load, and releaseResources frees a handle's resource if it has one.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.internal.zzaje;

@ApiMarker
public abstract class AdRequestHandler {

    protected static void releaseResources(ModuleHandle handle) {
        // Handles with no resource pass through without any call.
        if (handle.resource != null) {
            handle.resource.release();
        }
    }

    public abstract void load(Context context, ModuleHandle handle, zzaje request);
}
