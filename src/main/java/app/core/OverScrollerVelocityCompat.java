/*
 * Reads the current velocity of an OverScroller passed in as Object; any other type throws
 * ClassCastException.
 */
package app.core;

import android.widget.OverScroller;

class OverScrollerVelocityCompat {
    public static float getCurrVelocity2(Object scroller) {
        return ((OverScroller) scroller).getCurrVelocity();
    }
}
