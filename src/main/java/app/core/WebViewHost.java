/*
 * The view of an ad web view and the lifecycle calls that are made on it.
 */
package app.core;

import android.view.View;

/** The SDK's ad web view as the bundled copies see it. */
public interface WebViewHost {
    View getView();

    void onPause();

    void onResume();

    void destroy();
}
