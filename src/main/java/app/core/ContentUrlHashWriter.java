/*
 * Task that stores the given string under content_url_hashes in the private admob
 * SharedPreferences file.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

final class ContentUrlHashWriter extends PrefsWriteTask {
    private Context context;
    private String hashes;

    ContentUrlHashWriter(Context context, String s) {
        this.context = context;
        this.hashes = s;
    }

    @Override
    public final void execute() {
        // apply updates memory at once and writes to disk in the background, so execute does not
        // block on I/O.
        SharedPreferences.Editor editor = this.context.getSharedPreferences("admob", 0).edit();
        editor.putString("content_url_hashes", this.hashes);
        editor.apply();
    }
}
