/*
 * Reads the view id resource name from an untyped node by casting it to AccessibilityNodeInfo.
 */
package app.core;

import android.view.accessibility.AccessibilityNodeInfo;

class NodeViewIdCompat {
    public static String getViewId(Object node) {
        return ((AccessibilityNodeInfo)node).getViewIdResourceName();
    }
}
