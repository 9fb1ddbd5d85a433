/*
 * Declares a tracker that can be started, stopped, attached to a view, and sent events or log
 * messages.
 */
package app.core;

import android.view.View;

import com.google.android.gms.internal.zzaeq;

import java.util.Map;

public interface TrackerListener {
    zzaeq getResponse();
    void attachView(View view);
    void logMessage(String msg);
    void trackEvent(String s, Map<String, String> map, int i);
    boolean isReady();
    void start();
    void stop();
}
