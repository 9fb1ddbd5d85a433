package app.core;

import android.content.Context;

import java.util.concurrent.Future;

/**
 * Returns a {@link Future} that is already completed with {@code null}.
 */
@ApiMarker
public final class EmptyFutureProvider
  implements AdInfoProvider {
  /**
   * Each call returns a new future that is already done with a null value, so get() never blocks.
   */
  @Override public final Future<TimingInfo> getTimingInfo(Context context) {
    return new ResolvedFuture<TimingInfo>(null);
  }
}
