/*
 * Plain mutable fields with no synchronisation; session and engine both start as null.
 */
package app.core;

import com.google.android.gms.ads.internal.js.zza;

/** Holds the JS engine session that DestroyTask tears down. */
final class EngineHolder {
    EngineSession session;

    static final class EngineSession {
        zza engine;
    }
}
