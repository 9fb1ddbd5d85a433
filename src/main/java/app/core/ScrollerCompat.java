/*
 * Returns the scroller's current fling velocity on Ice Cream Sandwich and later, and 0 on older
 * versions.
 */
package app.core;

import android.annotation.TargetApi;
import android.widget.OverScroller;

public class ScrollerCompat {

    @TargetApi(14)
    public static float getCurrentVelocity(OverScroller scroller) {
        if (AudioPlatformInfo.getSdkInt() >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return scroller.getCurrVelocity();
        }
        return 0;
    }

}
