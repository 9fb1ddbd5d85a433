/*
 * Handles an ad result by logging a warning, counting down the shared latch so a waiting thread
 * can continue, then destroying the host.
 */
package app.core;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class AdLatchListener implements ResultCallback<WebViewHost> {

	private CountDownLatch latch;

	public AdLatchListener(CountDownLatch latch) {
		this.latch = latch;
	}

	@Override
	public final void onResult(WebViewHost holder, Map<String, String> ads) {
		Logger.warn("Adapter returned an ad, but assets substitution failed");
		latch.countDown();
		holder.destroy();
	}

}
