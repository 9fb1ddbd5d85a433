/*
 * Single-method factory that turns a Context plus zzaje and zzaai values into a TrackerListener.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.internal.zzaai;
import com.google.android.gms.internal.zzaje;

public interface AdViewFactory {
    TrackerListener create( Context context, zzaje adInfo, zzaai adConfig);
}
