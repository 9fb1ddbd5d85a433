/*
 * Static setters that cast a loosely typed record to AccessibilityRecord and set its maximum
 * horizontal or vertical scroll bound.
 */
package app.core;

import android.view.accessibility.AccessibilityRecord;

/**
 * Class to manage backward-compatible access for a record.
 */
class AccessibilityScrollHelper {
    public static void setMaxScrollX2(Object r, int scrollBounds) {
        ((AccessibilityRecord) r).setMaxScrollX(scrollBounds);
    }

    public static void setMaxScrollY2(Object r, int scrollBounds) {
        ((AccessibilityRecord) r).setMaxScrollY(scrollBounds);
    }
}
