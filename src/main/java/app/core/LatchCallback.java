/*
 * Result callback that releases a waiting latch when a result arrives and then makes the host's
 * view visible.
 */
package app.core;

import android.view.View;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class LatchCallback implements ResultCallback<WebViewHost> {
    private CountDownLatch latch;
    public LatchCallback(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public final void onResult(WebViewHost holder, Map<String, String> params) {
        // The latch is released before the view changes, so a waiting thread may resume before the
        // view is visible.
        this.latch.countDown();
        holder.getView().setVisibility(View.VISIBLE);
    }
}
