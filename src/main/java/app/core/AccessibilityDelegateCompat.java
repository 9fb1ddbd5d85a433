/*
 * Chooses one strategy object per process from the SDK level and uses it to route accessibility
 * callbacks either to platform bridge helpers or to no-op defaults. Each instance builds its own
 * bridge, whose callback forwards platform calls to the instance's public methods, so a subclass
 * can override any of them. Those public methods then call the strategy with the shared default
 * delegate, which supplies the stock behaviour. The path is platform, then bridge callback, then
 * an overridable method here, then the strategy, then the bridge helper with the default delegate.
 */
package app.core;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityDelegateCompat {
    /**
     * Created once in the static block by the chosen strategy and passed as the first argument to
     * every strategy call; under the stub strategy it is null.
     */
    private static final Object defaultDelegate;
    /**
     * Shared by all instances and set only in the static block, so the SDK check runs once per
     * process.
     */
    private static AccessibilityDelegateImpl impl;
    /**
     * Per-instance platform-facing object that calls back into this instance; null when the stub
     * strategy is active.
     */
    final Object bridge;

    /**
     * Each call takes the shared default delegate as its first Object argument, so one strategy
     * instance can serve every AccessibilityDelegateCompat.
     */
    interface AccessibilityDelegateImpl {
        boolean dispatchPopulateAccessibilityEvent(Object obj, View view, AccessibilityEvent accessibilityEvent);

        boolean performAccessibilityAction(Object obj, View view, int i, Bundle bundle);

        boolean onRequestSendAccessibilityEvent(Object obj, ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent);

        void onInitializeAccessibilityEvent(Object obj, View view, AccessibilityEvent accessibilityEvent);

        void sendAccessibilityEvent(Object obj, View view, int i);

        void onInitializeAccessibilityNodeInfo(Object obj, View view, NodeInfoWrapper nodeInfoWrapper);

        void sendAccessibilityEventUnchecked(Object obj, View view, AccessibilityEvent accessibilityEvent);

        void onPopulateAccessibilityEvent(Object obj, View view, AccessibilityEvent accessibilityEvent);

        Object createDefaultDelegate();

        Object createBridge(AccessibilityDelegateCompat accessibilityDelegateCompat);

        NodeProviderHolder getAccessibilityNodeProvider(Object obj, View view);
    }

    /**
     * Used below SDK 14, where it does nothing. onRequestSendAccessibilityEvent returns true so
     * the event goes ahead, while the other boolean methods return false, meaning nothing was
     * handled.
     */
    static class AccessibilityDelegateStub implements AccessibilityDelegateImpl {
        AccessibilityDelegateStub() {
        }

        public Object createDefaultDelegate() {
            return null;
        }

        public Object createBridge(AccessibilityDelegateCompat compat) {
            return null;
        }

        public boolean dispatchPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
            return false;
        }

        public void onInitializeAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
        }

        public void onPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
        }

        public boolean onRequestSendAccessibilityEvent(Object delegate, ViewGroup viewGroup, View child, AccessibilityEvent event) {
            return true;
        }

        public void sendAccessibilityEvent(Object delegate, View host, int eventType) {
        }

        public void sendAccessibilityEventUnchecked(Object delegate, View host, AccessibilityEvent event) {
        }

        public void onInitializeAccessibilityNodeInfo(Object delegate, View host, NodeInfoWrapper info) {
        }

        public NodeProviderHolder getAccessibilityNodeProvider(Object delegate, View host) {
            return null;
        }

        public boolean performAccessibilityAction(Object delegate, View host, int action, Bundle args) {
            return false;
        }
    }

    /**
     * Forwards to AccessibilityDelegateBridge14. It does not override getAccessibilityNodeProvider
     * or performAccessibilityAction, so on this level those keep the stub results, null and false.
     */
    static class AccessibilityDelegateApi14 extends AccessibilityDelegateStub {
        AccessibilityDelegateApi14() {
        }

        public Object createDefaultDelegate() {
            return AccessibilityDelegateBridge14.newDelegate();
        }

        /**
         * The anonymous callback sends each platform call to the public method of compat, so a
         * subclass override runs instead of the default. Raw node info arrives as an Object and is
         * wrapped in a new NodeInfoWrapper on every call.
         */
        public Object createBridge(final AccessibilityDelegateCompat compat) {
            return AccessibilityDelegateBridge14.newBridge(new AccessibilityDelegateBridge14.Callback() {
                public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                    return compat.dispatchPopulateAccessibilityEvent(host, event);
                }

                public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                    compat.onInitializeAccessibilityEvent(host, event);
                }

                public void onInitializeAccessibilityNodeInfo(View host, Object info) {
                    compat.onInitializeAccessibilityNodeInfo(host, new NodeInfoWrapper(info));
                }

                public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                    compat.onPopulateAccessibilityEvent(host, event);
                }

                public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
                    return compat.onRequestSendAccessibilityEvent(host, child, event);
                }

                public void sendAccessibilityEvent(View host, int eventType) {
                    compat.sendAccessibilityEvent(host, eventType);
                }

                public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                    compat.sendAccessibilityEventUnchecked(host, event);
                }
            });
        }

        public boolean dispatchPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
            return AccessibilityDelegateBridge14.dispatchPopulateAccessibilityEvent(delegate, host, event);
        }

        public void onInitializeAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
            AccessibilityDelegateBridge14.onInitializeAccessibilityEvent(delegate, host, event);
        }

        public void onPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
            AccessibilityDelegateBridge14.onPopulateAccessibilityEvent(delegate, host, event);
        }

        public boolean onRequestSendAccessibilityEvent(Object delegate, ViewGroup host, View child, AccessibilityEvent event) {
            return AccessibilityDelegateBridge14.onRequestSendAccessibilityEvent(delegate, host, child, event);
        }

        public void sendAccessibilityEvent(Object delegate, View host, int eventType) {
            AccessibilityDelegateBridge14.sendAccessibilityEvent(delegate, host, eventType);
        }

        public void sendAccessibilityEventUnchecked(Object delegate, View host, AccessibilityEvent event) {
            AccessibilityDelegateBridge14.sendAccessibilityEventUnchecked(delegate, host, event);
        }

        /**
         * Unwraps the raw node info before passing it on, so info must be non-null here.
         */
        public void onInitializeAccessibilityNodeInfo(Object delegate, View host, NodeInfoWrapper info) {
            AccessibilityDelegateBridge14.onInitializeAccessibilityNodeInfo(delegate, host, info.getNodeInfo());
        }
    }

    /**
     * Reuses the API 14 default delegate and event methods, and adds node-provider lookup and
     * accessibility actions through AccessibilityDelegateBridge16.
     */
    static class AccessibilityDelegateApi16 extends AccessibilityDelegateApi14 {
        AccessibilityDelegateApi16() {
        }

        /**
         * Same forwarding as the API 14 bridge, plus the two callbacks that exist only from API
         * 16.
         */
        public Object createBridge(final AccessibilityDelegateCompat compat) {
            return AccessibilityDelegateBridge16.newBridge(new AccessibilityDelegateBridge16.Callback() {
                public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                    return compat.dispatchPopulateAccessibilityEvent(host, event);
                }

                public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                    compat.onInitializeAccessibilityEvent(host, event);
                }

                public void onInitializeAccessibilityNodeInfo(View host, Object info) {
                    compat.onInitializeAccessibilityNodeInfo(host, new NodeInfoWrapper(info));
                }

                public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                    compat.onPopulateAccessibilityEvent(host, event);
                }

                public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
                    return compat.onRequestSendAccessibilityEvent(host, child, event);
                }

                public void sendAccessibilityEvent(View host, int eventType) {
                    compat.sendAccessibilityEvent(host, eventType);
                }

                public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                    compat.sendAccessibilityEventUnchecked(host, event);
                }

                // The platform expects the raw provider, so the holder is unwrapped; a null holder
                // yields null.
                public Object getAccessibilityNodeProvider(View host) {
                    NodeProviderHolder provider = compat.getAccessibilityNodeProvider(host);
                    return provider != null ? provider.getProvider() : null;
                }

                public boolean performAccessibilityAction(View host, int action, Bundle args) {
                    return compat.performAccessibilityAction(host, action, args);
                }
            });
        }

        /**
         * Wraps the raw provider only when one exists; a null provider gives a null holder, not an
         * empty one.
         */
        public NodeProviderHolder getAccessibilityNodeProvider(Object delegate, View host) {
            Object provider = AccessibilityDelegateBridge16.getAccessibilityNodeProvider(delegate, host);
            return provider != null ? new NodeProviderHolder(provider) : null;
        }

        public boolean performAccessibilityAction(Object delegate, View host, int action, Bundle args) {
            return AccessibilityDelegateBridge16.performAccessibilityAction(delegate, host, action, args);
        }
    }

    static {
        // impl must be assigned before createDefaultDelegate is called, because the default
        // delegate comes from whichever strategy was chosen.
        if (Build.VERSION.SDK_INT >= 16) {
            impl = new AccessibilityDelegateApi16();
        } else if (Build.VERSION.SDK_INT >= 14) {
            impl = new AccessibilityDelegateApi14();
        } else {
            impl = new AccessibilityDelegateStub();
        }
        defaultDelegate = impl.createDefaultDelegate();
    }

    /**
     * The bridge captures this instance, so callbacks reach overrides in any subclass; under the
     * stub strategy it stays null.
     */
    public AccessibilityDelegateCompat() {
        this.bridge = impl.createBridge(this);
    }

    Object getBridge() {
        return this.bridge;
    }

    /**
     * This method and the ones below give the default behaviour by sending the call to the shared
     * default delegate; an override can call super to keep it.
     */
    public void sendAccessibilityEvent(View host, int eventType) {
        impl.sendAccessibilityEvent(defaultDelegate, host, eventType);
    }

    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        impl.sendAccessibilityEventUnchecked(defaultDelegate, host, event);
    }

    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return impl.dispatchPopulateAccessibilityEvent(defaultDelegate, host, event);
    }

    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        impl.onPopulateAccessibilityEvent(defaultDelegate, host, event);
    }

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        impl.onInitializeAccessibilityEvent(defaultDelegate, host, event);
    }

    public void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
        impl.onInitializeAccessibilityNodeInfo(defaultDelegate, host, info);
    }

    /**
     * Returns true under the stub strategy; on API 14 and above the result comes from the default
     * delegate.
     */
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return impl.onRequestSendAccessibilityEvent(defaultDelegate, host, child, event);
    }

    /**
     * Null on levels below 16, and also whenever the default delegate reports no provider.
     */
    public NodeProviderHolder getAccessibilityNodeProvider(View host) {
        return impl.getAccessibilityNodeProvider(defaultDelegate, host);
    }

    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return impl.performAccessibilityAction(defaultDelegate, host, action, args);
    }
}
