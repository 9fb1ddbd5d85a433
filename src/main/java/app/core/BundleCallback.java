/*
 * Single-method callback that receives a Bundle as its result.
 */
package app.core;

import android.os.Bundle;

public interface BundleCallback {
	void onResult(Bundle bundle);
}
