/*
 * Holds per-view values for the debug gesture. context and name are fixed at construction, while
 * description and the three setting strings start null and are set later.
 */
package app.core;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The SDK's debug-gesture helper for one ad view: its context, ad unit name and description, and
 * the values its debug dialog sends. The gesture itself is not in the commit.
 */
final class AdDispatcher {
    final Context context;
    final String name;
    String description;
    String pollIntervalMs;
    String savedTempo;
    String playbackSpeed;

    AdDispatcher(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    void setDescription(String description) {
        this.description = description;
    }

    void handleTouch(MotionEvent event) {
    }
}
