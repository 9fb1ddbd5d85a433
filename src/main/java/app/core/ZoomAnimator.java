/*
 * A new animator is not running and reports progress 0; the context passed in is not kept.
 */
package app.core;

import android.content.Context;

/**
 * Progress (0..1) of an animated zoom of a chart view; no zoom is running until one is started.
 */
public class ZoomAnimator {
    private boolean running;
    private float progress;

    public ZoomAnimator(Context context) {
    }

    public boolean isRunning() {
        return running;
    }

    public float getProgress() {
        return progress;
    }
}
