/*
 * Declares the callbacks a parent gets during a descendant's nested scroll. It accepts at the
 * start, receives the pre-scroll and scroll distances (consumed and unconsumed), is offered the
 * pre-fling and fling, and is told when scrolling stops.
 */
package app.core;

import android.view.View;

/** A parent view that takes part in nested scrolling of its descendants. */
public interface NestedScrollingParent {
    boolean onStartNestedScroll(View child, View target, int axes);

    void onNestedScrollAccepted(View child, View target, int axes);

    void onStopNestedScroll(View target);

    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed);

    /**
     * The parent writes the x and y distances it used into consumed, so the target scrolls only by
     * the rest.
     */
    void onNestedPreScroll(View target, int dx, int dy, int[] consumed);

    boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed);

    boolean onNestedPreFling(View target, float velocityX, float velocityY);
}
