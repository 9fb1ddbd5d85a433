/*
 * Callback that receives either a Bundle or an int code.
 */
package app.core;

import android.os.Bundle;

public interface BundleListener {
    void onBundle(Bundle bundle);

    void onCode(int i);
}
