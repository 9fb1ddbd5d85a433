/*
 * Single-method receiver; handleEvent is given one zzaai response at a time.
 */
package app.core;

import com.google.android.gms.internal.zzaai;

/** Receives the ad responses an EventForwarder passes on. */
public interface EventTarget {
    void handleEvent(zzaai response);
}
