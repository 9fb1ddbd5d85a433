/*
 * A write task that stores the given count under "request_in_session_count" in the private "admob"
 * preferences file. apply updates the in-memory preferences at once but writes to disk
 * asynchronously.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

final class RequestCountSaver extends PrefsWriteTask {
  private Context context;
  private int requestCount;

  RequestCountSaver(Context context, int requestCount) {
    this.context = context;
    this.requestCount = requestCount;
  }

  @Override
  public final void execute() {
    SharedPreferences.Editor editor = this.context.getSharedPreferences("admob", Context.MODE_PRIVATE).edit();
    editor.putInt("request_in_session_count", this.requestCount);
    editor.apply();
  }
}
