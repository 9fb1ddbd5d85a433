/*
 * Tracks the nested scrolling parent of one view. startNestedScroll walks up the ancestors until
 * one accepts through NestedScrollCompat and records it. The pre-scroll, scroll and fling dispatch
 * methods then forward to that parent while scrolling is enabled. stopNestedScroll notifies the
 * parent and forgets it. Callers are expected to call start, then the dispatch methods, then stop.
 */
package app.core;

import android.view.View;
import android.view.ViewParent;

public class NestedScrollingChildHelper {
    /**
     * parent is non-null only between a successful startNestedScroll and stopNestedScroll. Every
     * dispatch method returns false while it is null.
     */
    private ViewParent parent;
    private final View view;
    private boolean nestedScrollingEnabled;
    /**
     * This scratch array is created once and reused whenever a caller passes no consumed array.
     */
    private int[] tempNestedScrollConsumed;
    public NestedScrollingChildHelper(View view) {
        this.view = view;
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        // The old flag is tested here, so nested scroll state is cleared through ViewUtils
        // whenever scrolling was enabled. parent is left as it is.
        if (nestedScrollingEnabled) {
            ViewUtils.clearNestedScroll(view);
        }
        nestedScrollingEnabled = enabled;
    }
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingEnabled;
    }
    public boolean hasNestedScrollingParent() {
        return parent != null;
    }
    public boolean startNestedScroll(int axes) {
        // A second start while a parent is recorded returns true without walking the hierarchy
        // again.
        if (hasNestedScrollingParent()) {
            // Already in progress
            return true;
        }
        if (isNestedScrollingEnabled()) {
            ViewParent p = view.getParent();
            View child = view;
            // child tracks the direct child of p on the path to view, and it is passed along with
            // the original view. A parent that is not a View, such as the view root, leaves child
            // unchanged. The walk stops at the first ancestor that accepts.
            while (p != null) {
                if (NestedScrollCompat.startNestedScroll(p, child, view, axes)) {
                    parent = p;
                    NestedScrollCompat.acceptNestedScroll(p, child, view, axes);
                    return true;
                }
                if (p instanceof View) {
                    child = (View) p;
                }
                p = p.getParent();
            }
        }
        // Returns false when scrolling is disabled or no ancestor accepts.
        return false;
    }
    public void stopNestedScroll() {
        if (parent != null) {
            NestedScrollCompat.stopNestedScroll(parent, view);
            parent = null;
        }
    }
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        if (isNestedScrollingEnabled() && parent != null) {
            // All-zero deltas skip the dispatch but still zero offsetInWindow, so the caller reads
            // no movement.
            if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {
                int startX = 0;
                int startY = 0;
                // offsetInWindow ends up holding how far the view moved during dispatch. For
                // example, a view at y=100 before and y=80 after gives -20.
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }
                NestedScrollCompat.dispatchNestedScroll(parent, view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                // Returns true whenever a dispatch was made, whatever the parent did with it.
                return true;
            } else if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        if (isNestedScrollingEnabled() && parent != null) {
            if (dx != 0 || dy != 0) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                if (consumed == null) {
                    if (tempNestedScrollConsumed == null) {
                        tempNestedScrollConsumed = new int[2];
                    }
                    consumed = tempNestedScrollConsumed;
                }
                // consumed is zeroed first so the return value reflects only what the parent
                // consumes in this call.
                consumed[0] = 0;
                consumed[1] = 0;
                NestedScrollCompat.dispatchNestedPreScroll(parent, view, dx, dy, consumed);

                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                // True only if the parent consumed part of dx or dy.
                return consumed[0] != 0 || consumed[1] != 0;
            } else if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        if (isNestedScrollingEnabled() && parent != null) {
            // Returns whatever the parent reports for the fling.
            return NestedScrollCompat.dispatchNestedFling(parent, view, velocityX, velocityY, consumed);
        }
        return false;
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (isNestedScrollingEnabled() && parent != null) {
            return NestedScrollCompat.dispatchNestedPreFling(parent, view, velocityX, velocityY);
        }
        return false;
    }
}
