/*
 * Wraps framework accessibility calls behind Object-typed parameters, casting to
 * AccessibilityNodeInfo types; a wrong argument type fails with ClassCastException.
 */
package app.core;

import android.view.accessibility.AccessibilityNodeInfo;

class AccessibilityCompat {

    public static boolean removeAction2(Object info, Object action) {
        return ((AccessibilityNodeInfo)info).removeAction((AccessibilityNodeInfo.AccessibilityAction)action);
    }

    static Object newAccessibilityAction(int actionId, CharSequence label) {
        return new AccessibilityNodeInfo.AccessibilityAction(actionId, label);
    }
}
