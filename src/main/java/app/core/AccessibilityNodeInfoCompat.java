/*
 * Static helpers that cast an untyped node to the platform AccessibilityNodeInfo and forward one
 * getter or setter call to it. Passing any other object type throws a ClassCastException.
 */
package app.core;

import android.view.accessibility.AccessibilityNodeInfo;

class AccessibilityNodeInfoCompat {
    public static boolean isVisibleToUser2(Object node) {
        return ((AccessibilityNodeInfo)node).isVisibleToUser();
    }

    public static void setVisibleToUser2(Object node, boolean visible) {
        ((AccessibilityNodeInfo)node).setVisibleToUser(visible);
    }

    public static void setMovementGranularities2(Object node, int granularities) {
        ((AccessibilityNodeInfo)node).setMovementGranularities(granularities);
    }

    /**
     * Returns the granularity bit mask exactly as the node stores it, with no translation.
     */
    public static int getMovementGranularities2(Object node) {
        return ((AccessibilityNodeInfo)node).getMovementGranularities();
    }

    public static boolean isAccessibilityFocused2(Object node) {
        return ((AccessibilityNodeInfo)node).isAccessibilityFocused();
    }

    public static void setAccessibilityFocused2(Object node, boolean focused) {
        ((AccessibilityNodeInfo)node).setAccessibilityFocused(focused);
    }
}
