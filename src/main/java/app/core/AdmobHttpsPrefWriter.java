/*
 * Task whose execute stores the given flag as the boolean use_https in the admob SharedPreferences
 * file; apply writes it to disk asynchronously.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

final class AdmobHttpsPrefWriter extends PrefsWriteTask {
    private Context context;
    private boolean useHttps;

    AdmobHttpsPrefWriter(Context context, boolean useHttps) {
        this.context = context;
        this.useHttps = useHttps;
    }

    @Override
    public final void execute() {
        SharedPreferences.Editor edit = this.context.getSharedPreferences("admob", 0).edit();
        edit.putBoolean("use_https", this.useHttps);
        edit.apply();
    }
}
