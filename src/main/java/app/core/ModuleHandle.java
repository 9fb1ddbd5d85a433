/*
 * Holds one zzl.Reference in a package-private field for the code that owns the module.
 */
package app.core;

import com.google.android.gms.ads.internal.js.zzl;

/** A loaded module with the engine reference to release when done. */
final class ModuleHandle {
    zzl.Reference resource;
}
