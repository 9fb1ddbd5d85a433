/*
 * Two mutable fields, both null until assigned, with no synchronisation.
 */
package app.core;

import com.google.android.gms.ads.internal.js.zzl;

/** The JS engine controller and the reference a freshly loaded engine goes into. */
final class JsEngineLoader {
    zzl engineManager;
    zzl.Reference engineReference;
}
