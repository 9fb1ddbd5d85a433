/*
 * Connects the platform's accessibility delegate to code written against the Callback interface,
 * in two directions. Bridge is set on a view and forwards each platform call to a Callback. The
 * static methods take a delegate typed as Object and call the platform method on it, so callers
 * never name platform accessibility types. A Callback that wants the standard behaviour can call
 * those static methods on a newDelegate object.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/** Accessibility delegates from Ice Cream Sandwich on: a platform View.AccessibilityDelegate that forwards to a Callback. */
class AccessibilityDelegateBridge14 {
    /**
     * Implemented by the code that handles accessibility for a view; node info arrives as Object,
     * so implementers never name AccessibilityNodeInfo.
     */
    interface Callback {
        boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event);

        void onInitializeAccessibilityEvent(View host, AccessibilityEvent event);

        void onInitializeAccessibilityNodeInfo(View host, Object info);

        void onPopulateAccessibilityEvent(View host, AccessibilityEvent event);

        boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event);

        void sendAccessibilityEvent(View host, int eventType);

        void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event);
    }

    /**
     * Every override forwards its arguments unchanged and returns the callback's result. super is
     * never called, so the platform's default handling runs only if the callback asks for it.
     */
    static class Bridge extends View.AccessibilityDelegate {
        private final Callback callback;

        Bridge(Callback callback) {
            this.callback = callback;
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            return callback.dispatchPopulateAccessibilityEvent(host, event);
        }

        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            callback.onInitializeAccessibilityEvent(host, event);
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            // The platform AccessibilityNodeInfo is passed on as a plain Object to match
            // Callback's signature.
            callback.onInitializeAccessibilityNodeInfo(host, info);
        }

        @Override
        public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            callback.onPopulateAccessibilityEvent(host, event);
        }

        @Override
        public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
            return callback.onRequestSendAccessibilityEvent(host, child, event);
        }

        @Override
        public void sendAccessibilityEvent(View host, int eventType) {
            callback.sendAccessibilityEvent(host, eventType);
        }

        @Override
        public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
            callback.sendAccessibilityEventUnchecked(host, event);
        }
    }

    /**
     * A plain platform delegate, whose methods give the host view's standard accessibility
     * behaviour; pass it to the static methods below to get that default.
     */
    static Object newDelegate() {
        return new View.AccessibilityDelegate();
    }

    /**
     * The returned object can be set on a view as its accessibility delegate; every call it
     * receives goes to callback.
     */
    static Object newBridge(Callback callback) {
        return new Bridge(callback);
    }

    /**
     * Each static method casts delegate to View.AccessibilityDelegate, so it must come from
     * newDelegate or newBridge; any other object throws ClassCastException.
     */
    static boolean dispatchPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
        return ((View.AccessibilityDelegate) delegate).dispatchPopulateAccessibilityEvent(host, event);
    }

    static void onInitializeAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
        ((View.AccessibilityDelegate) delegate).onInitializeAccessibilityEvent(host, event);
    }

    /**
     * info must be a platform AccessibilityNodeInfo, such as the one delivered to
     * Callback.onInitializeAccessibilityNodeInfo.
     */
    static void onInitializeAccessibilityNodeInfo(Object delegate, View host, Object info) {
        ((View.AccessibilityDelegate) delegate).onInitializeAccessibilityNodeInfo(host, (AccessibilityNodeInfo) info);
    }

    static void onPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
        ((View.AccessibilityDelegate) delegate).onPopulateAccessibilityEvent(host, event);
    }

    static boolean onRequestSendAccessibilityEvent(Object delegate, ViewGroup host, View child,
            AccessibilityEvent event) {
        return ((View.AccessibilityDelegate) delegate).onRequestSendAccessibilityEvent(host, child, event);
    }

    static void sendAccessibilityEvent(Object delegate, View host, int eventType) {
        ((View.AccessibilityDelegate) delegate).sendAccessibilityEvent(host, eventType);
    }

    static void sendAccessibilityEventUnchecked(Object delegate, View host, AccessibilityEvent event) {
        ((View.AccessibilityDelegate) delegate).sendAccessibilityEventUnchecked(host, event);
    }
}
