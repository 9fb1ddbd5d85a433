package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

/**
 * The SDK's main-thread helper: a handler on the main looper, and one value per process computed
 * from a Context on that thread (the WebView user agent), which waiters read from result under lock.
 */
final class TaskRunner {
    static final Handler handler = new Handler(Looper.getMainLooper());
    final Object lock = new Object();
    Object result;

    /** Runs the task now when on the main thread, else posts it there. */
    static void execute(Runnable task) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    static void post(Runnable task) {
        handler.post(task);
    }

    static Object compute(Context context) {
        return new WebView(context).getSettings().getUserAgentString();
    }
}
