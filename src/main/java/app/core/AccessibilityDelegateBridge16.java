/*
 * Adds the node provider and action calls to the API 14 bridge. newBridge returns an anonymous
 * Bridge subclass that also forwards these two, and the static methods call them on an untyped
 * delegate. Because this Callback extends the older one, a single object serves both levels.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeProvider;

/** Accessibility delegates from Jelly Bean on: adds the node provider and accessibility actions. */
class AccessibilityDelegateBridge16 {
    interface Callback extends AccessibilityDelegateBridge14.Callback {
        Object getAccessibilityNodeProvider(View host);

        boolean performAccessibilityAction(View host, int action, Bundle args);
    }

    /**
     * callback is final so the anonymous subclass can capture it; the superclass keeps its own
     * reference for the inherited methods.
     */
    static Object newBridge(final Callback callback) {
        return new AccessibilityDelegateBridge14.Bridge(callback) {
            @Override
            public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
                // The callback must return a platform AccessibilityNodeProvider or null; any other
                // object throws ClassCastException here.
                return (AccessibilityNodeProvider) callback.getAccessibilityNodeProvider(host);
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                return callback.performAccessibilityAction(host, action, args);
            }
        };
    }

    static Object getAccessibilityNodeProvider(Object delegate, View host) {
        return ((View.AccessibilityDelegate) delegate).getAccessibilityNodeProvider(host);
    }

    static boolean performAccessibilityAction(Object delegate, View host, int action, Bundle args) {
        return ((View.AccessibilityDelegate) delegate).performAccessibilityAction(host, action, args);
    }
}
