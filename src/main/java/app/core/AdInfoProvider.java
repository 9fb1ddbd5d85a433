/*
 * Callers get a Future and block on get until the timing info is ready.
 */
package app.core;

import android.content.Context;
import java.util.concurrent.Future;

/** Provides the timing info of ad requests. */
public interface AdInfoProvider {
    Future<TimingInfo> getTimingInfo(Context context);
}
