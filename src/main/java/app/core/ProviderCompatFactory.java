/*
 * Builds a platform AccessibilityNodeProvider whose four methods forward to a ProviderCallback and
 * cast the callback's Object results to the platform types. Because createProvider returns Object
 * and the callback deals in Object, AccessibilityNodeProvider stays out of both signatures.
 */
package app.core;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import java.util.List;

/** Accessibility node providers from KitKat on, which can also find the focused node. */
class ProviderCompatFactory {
    static Object createProvider(final ProviderCallback callback) {
        return new AccessibilityNodeProvider() {
            @Override
            public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
                // A callback that returns anything other than an AccessibilityNodeInfo or null
                // fails here with ClassCastException.
                return (AccessibilityNodeInfo) callback.createNodeInfo(virtualViewId);
            }

            @Override
            @SuppressWarnings("unchecked")
            public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
                // The raw cast is unchecked, so the elements are not checked here; a wrong element
                // type only fails when a caller reads it as an AccessibilityNodeInfo.
                return (List) callback.findNodesByText(text, virtualViewId);
            }

            @Override
            public boolean performAction(int virtualViewId, int action, Bundle arguments) {
                return callback.performAction(virtualViewId, action, arguments);
            }

            @Override
            public AccessibilityNodeInfo findFocus(int focus) {
                return (AccessibilityNodeInfo) callback.findFocus(focus);
            }
        };
    }

    interface ProviderCallback {
        boolean performAction(int virtualViewId, int action, Bundle arguments);

        List<Object> findNodesByText(String text, int virtualViewId);

        Object createNodeInfo(int virtualViewId);

        Object findFocus(int focus);
    }
}
