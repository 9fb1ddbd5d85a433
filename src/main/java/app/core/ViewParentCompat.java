/*
 * Each method forwards one nested-scrolling step straight to the parent's matching on- callback
 * and returns its answer unchanged. The platform methods it calls exist only from API 21, so
 * callers must not reach them earlier. In a pre-scroll the parent writes what it used into
 * consumed, x at index 0 and y at index 1. The fling calls return whether the parent took the
 * fling.
 */
package app.core;

import android.view.View;
import android.view.ViewParent;

/** Nested scrolling through the platform ViewParent (API 21). */
class ViewParentCompat {
    static boolean startNestedScroll(ViewParent parent, View child, View target, int axes) {
        return parent.onStartNestedScroll(child, target, axes);
    }

    static void acceptNestedScroll(ViewParent parent, View child, View target, int axes) {
        parent.onNestedScrollAccepted(child, target, axes);
    }

    static void stopNestedScroll(ViewParent parent, View target) {
        parent.onStopNestedScroll(target);
    }

    static void dispatchNestedScroll(ViewParent parent, View target, int dxConsumed, int dyConsumed,
            int dxUnconsumed, int dyUnconsumed) {
        parent.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    static void dispatchNestedPreScroll(ViewParent parent, View target, int dx, int dy, int[] consumed) {
        parent.onNestedPreScroll(target, dx, dy, consumed);
    }

    static boolean dispatchNestedFling(ViewParent parent, View target, float velocityX, float velocityY,
            boolean consumed) {
        return parent.onNestedFling(target, velocityX, velocityY, consumed);
    }

    static boolean dispatchNestedPreFling(ViewParent parent, View target, float velocityX, float velocityY) {
        return parent.onNestedPreFling(target, velocityX, velocityY);
    }
}
