/*
 * Adapts a callback to the platform AccessibilityNodeProvider. The returned anonymous provider
 * forwards node creation, text search and actions to the callback, and casts the callback's
 * untyped results back to platform node types. Callers receive the provider typed only as Object.
 */
package app.core;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

class AccessibilityNodeProviderCompat {
    public static Object createNodeProvider(final NodeProviderCallback callback) {
        return new AccessibilityNodeProvider() {
            @Override
            public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
                return (AccessibilityNodeInfo)callback.createNodeInfo(virtualViewId);
            }

            @Override
            public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
                // The raw List cast lets the callback's List<Object> pass as a list of node infos.
                // Its elements must be AccessibilityNodeInfo instances, or a ClassCastException
                // arises when one is read as such.
                return (List)callback.findNodesByText(text, virtualViewId);
            }

            @Override
            public boolean performAction(int virtualViewId, int action, Bundle arguments) {
                return callback.performAction2(virtualViewId, action, arguments);
            }
        };
    }
    /**
     * Implemented with Object types so callers never name the platform node classes directly.
     */
    interface NodeProviderCallback {
        Object createNodeInfo(int virtualViewId);

        List<Object> findNodesByText(String text, int virtualViewId);

        boolean performAction2(int virtualViewId, int action, Bundle arguments);
    }
}
