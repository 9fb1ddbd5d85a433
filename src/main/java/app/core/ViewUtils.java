/*
 * Below API 21 clearNestedScroll does nothing; invalidate waits for the next animation frame from
 * API 16 onward and redraws directly on older levels.
 */
package app.core;

import android.os.Build;
import android.view.View;

/** View calls that differ by API level: stopping a nested scroll (API 21) and invalidating on the next frame (API 16). */
public final class ViewUtils {
    public static void clearNestedScroll(View view) {
        if (Build.VERSION.SDK_INT >= 21) {
            ViewCompatApi21.stopNestedScroll(view);
        }
    }

    public static void invalidate(View view) {
        if (Build.VERSION.SDK_INT >= 16) {
            ViewCompatApi16.postInvalidateOnAnimation(view);
        } else {
            view.invalidate();
        }
    }
}
