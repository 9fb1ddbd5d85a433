/*
 * Static helpers that create an android.widget.OverScroller typed as Object and pass each call on
 * to it. Every method except create casts its argument, so passing anything other than an
 * OverScroller throws ClassCastException.
 */
package app.core;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

class OverScrollerCompat {
    public static Object create(Context context, Interpolator interpolator) {
        // A null interpolator selects OverScroller's default constructor.
        return interpolator != null ? new OverScroller(context, interpolator) : new OverScroller(context);
    }

    public static boolean isFinished2(Object scroller) {
        return ((OverScroller) scroller).isFinished();
    }

    public static int getCurrX2(Object scroller) {
        return ((OverScroller) scroller).getCurrX();
    }

    public static int getCurrY2(Object scroller) {
        return ((OverScroller) scroller).getCurrY();
    }

    /**
     * Returns true while the animation is still running, after moving the current position
     * forward.
     */
    public static boolean computeScrollOffset2(Object scroller) {
        return ((OverScroller) scroller).computeScrollOffset();
    }

    /**
     * Uses the scroller's default duration.
     */
    public static void startScroll2(Object scroller, int startX, int startY, int dx, int dy) {
        ((OverScroller) scroller).startScroll(startX, startY, dx, dy);
    }

    /**
     * Same as startScroll2, with an explicit duration in milliseconds.
     */
    public static void startScrollDuration(Object scroller, int startX, int startY, int dx, int dy, int duration) {
        ((OverScroller) scroller).startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * Flings within the min and max bounds, allowing up to overX and overY of overscroll past
     * them.
     */
    public static void fling2(Object scroller, int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        ((OverScroller) scroller).fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
    }

    public static void abortAnimation2(Object scroller) {
        ((OverScroller) scroller).abortAnimation();
    }

    public static int getFinalX2(Object scroller) {
        return ((OverScroller) scroller).getFinalX();
    }

    public static int getFinalY2(Object scroller) {
        return ((OverScroller) scroller).getFinalY();
    }

    /**
     * Returns true when the start position is outside the bounds and a spring-back animation
     * begins.
     */
    public static boolean springBack2(Object scroller, int startX, int startY, int minX, int maxX, int minY, int maxY) {
        return ((OverScroller) scroller).springBack(startX, startY, minX, maxX, minY, maxY);
    }
}
