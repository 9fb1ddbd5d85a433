/*
 * Task that records the opt-out flag as content_url_opted_out in the private admob
 * SharedPreferences file, the same file ContentUrlHashWriter uses.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

final class ContentUrlOptOutWriter extends PrefsWriteTask {
    private Context context;
    private boolean optedOut;

    ContentUrlOptOutWriter(Context context, boolean optedOut) {
        this.context = context;
        this.optedOut = optedOut;
    }

    @Override
    public final void execute() {
        // Mode 0 is MODE_PRIVATE, and apply saves asynchronously.
        SharedPreferences.Editor editor = this.context.getSharedPreferences("admob", 0).edit();
        editor.putBoolean("content_url_opted_out", this.optedOut);
        editor.apply();
    }
}
