/*
 * Static wrappers that forward directly to View methods available from API 16. They cover
 * animation-timed invalidation and posting, accessibility importance and parent,
 * fitsSystemWindows, and overlapping rendering. Each passes its arguments through unchanged and
 * returns the View's own result.
 */
package app.core;

import android.view.View;
import android.view.ViewParent;

class ViewCompatApi16 {
    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }

    public static void postInvalidateRect(View view, int left, int top, int right, int bottom) {
        // The dirty area runs from (left, top) to (right, bottom) in the view's own coordinates;
        // for example, 0, 0, 10, 20 marks a 10 by 20 region.
        view.postInvalidate(left, top, right, bottom);
    }

    public static void postOnAnimationCompat(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }

    public static int getImportantForAccessibilityCompat(View view) {
        return view.getImportantForAccessibility();
    }

    public static void setImportantForAccessibilityCompat(View view, int mode) {
        view.setImportantForAccessibility(mode);
    }

    public static ViewParent getParentForAccessibilityCompat(View view) {
        return view.getParentForAccessibility();
    }

    public static boolean getFitsSystemWindowsCompat(View view) {
        return view.getFitsSystemWindows();
    }

    public static boolean hasOverlappingRenderingCompat(View view) {
        return view.hasOverlappingRendering();
    }
}
