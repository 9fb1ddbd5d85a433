/*
 * Each method casts the record to AccessibilityRecord and sets one scroll property, whatever the
 * method's name; passing an object that is not a record throws ClassCastException.
 */
package app.core;

import android.view.accessibility.AccessibilityRecord;

/**
 * The scroll state of an accessibility record (API 14), named as ViewPropertyHelper calls it:
 * scrollable, item count, from and to index, and scroll position.
 */
class PropertyApi14 {
    /**
     * setFlagEnabled sets scrollable, setLayerKind the item count, setImportance the from index,
     * setScrollIndicators the to index, setOverScrollMode scroll X and setTextAlignment scroll Y.
     */
    static void setFlagEnabled(Object record, boolean scrollable) {
        ((AccessibilityRecord) record).setScrollable(scrollable);
    }

    static void setLayerKind(Object record, int itemCount) {
        ((AccessibilityRecord) record).setItemCount(itemCount);
    }

    static void setImportance(Object record, int fromIndex) {
        ((AccessibilityRecord) record).setFromIndex(fromIndex);
    }

    static void setScrollIndicators(Object record, int toIndex) {
        ((AccessibilityRecord) record).setToIndex(toIndex);
    }

    static void setOverScrollMode(Object record, int scrollX) {
        ((AccessibilityRecord) record).setScrollX(scrollX);
    }

    static void setTextAlignment(Object record, int scrollY) {
        ((AccessibilityRecord) record).setScrollY(scrollY);
    }
}
