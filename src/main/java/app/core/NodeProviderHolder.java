/*
 * Wraps an accessibility node provider behind an untyped Object. A static block picks how to build
 * it from the platform version: KitKat and later use ProviderCompatFactory, Jelly Bean uses
 * AccessibilityNodeProviderCompat, and older versions get null. The built provider calls back into
 * this holder for node creation, text search and actions, and on KitKat and later also for focus
 * lookup. The holder's own methods return empty defaults, so subclasses override them to supply
 * virtual nodes. Results are unwrapped from NodeInfoWrapper to platform objects via getNodeInfo.
 */
package app.core;

import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class NodeProviderHolder {

    private final Object provider;

    /**
     * Chosen once, when the class loads.
     */
    private static ProviderFactory factory;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            factory = new ProviderApi19();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            factory = new ProviderApi16();
        } else {
            factory = new ProviderBase();
        }
    }

    /**
     * Builds a provider bound to this holder. Below Jelly Bean the provider is null.
     */
    public NodeProviderHolder() {
        provider = factory.createProvider(this);
    }

    /**
     * Wraps an existing provider object, whose callbacks are not routed to this holder.
     */
    public NodeProviderHolder(Object provider) {
        this.provider = provider;
    }

    public Object getProvider() {
        return provider;
    }

    /**
     * By default no virtual view id has a node.
     */
    public NodeInfoWrapper createNodeInfo(int virtualViewId) {
        return null;
    }

    /**
     * By default no action is handled.
     */
    public boolean performAction(int virtualViewId, int action, Bundle context) {
        return false;
    }

    /**
     * The adapters call size() on the result, so overrides must not return null.
     */
    public List<NodeInfoWrapper> findNodes(String expectedValue, int virtualViewId) {
        return new ArrayList<NodeInfoWrapper>();
    }

    /**
     * By default no node has focus; only the KitKat provider calls this.
     */
    public NodeInfoWrapper findFocus(int focusType) {
        return null;
    }

    interface ProviderFactory {
        Object createProvider(NodeProviderHolder holder);
    }

    /**
     * Used below Jelly Bean, where getProvider yields null.
     */
    static class ProviderBase implements ProviderFactory {
        @Override
        public Object createProvider(NodeProviderHolder holder) {
            return null;
        }
    }

    static class ProviderApi16 extends ProviderBase {
        @Override
        public Object createProvider(final NodeProviderHolder holder) {
            return AccessibilityNodeProviderCompat.createNodeProvider(new AccessibilityNodeProviderCompat.NodeProviderCallback() {
                @Override
                public boolean performAction2(int virtualViewId, int action, Bundle context) {
                    return holder.performAction(virtualViewId, action, context);
                }

                @Override
                public List<Object> findNodesByText(String expectedValue, int virtualViewId) {
                    // Each wrapper is unwrapped to its platform node, so no element may be null.
                    List<NodeInfoWrapper> tempNodes = holder.findNodes(expectedValue, virtualViewId);
                    List<Object> internalResults = new ArrayList<Object>();
                    int len = tempNodes.size();
                    for (int i = 0; i < len; i++) {
                        internalResults.add(tempNodes.get(i).getNodeInfo());
                    }
                    return internalResults;
                }

                @Override
                public Object createNodeInfo(int virtualViewId) {
                    NodeInfoWrapper tempNode = holder.createNodeInfo(virtualViewId);
                    // A null wrapper maps to null, meaning there is no node for that id.
                    return tempNode == null ? null : tempNode.getNodeInfo();
                }
            });
        }
    }

    /**
     * Builds the same callbacks as ProviderApi16 and adds focus lookup.
     */
    static class ProviderApi19 extends ProviderBase {
        @Override
        public Object createProvider(final NodeProviderHolder holder) {
            return ProviderCompatFactory.createProvider(new ProviderCompatFactory.ProviderCallback() {
                @Override
                public boolean performAction(int virtualViewId, int action, Bundle context) {
                    return holder.performAction(virtualViewId, action, context);
                }

                @Override
                public List<Object> findNodesByText(String expectedValue, int virtualViewId) {
                    List<NodeInfoWrapper> tempNodes = holder.findNodes(expectedValue, virtualViewId);
                    List<Object> internalResults = new ArrayList<Object>();
                    int len = tempNodes.size();
                    for (int i = 0; i < len; i++) {
                        internalResults.add(tempNodes.get(i).getNodeInfo());
                    }
                    return internalResults;
                }

                @Override
                public Object createNodeInfo(int virtualViewId) {
                    NodeInfoWrapper tempNode = holder.createNodeInfo(virtualViewId);
                    return tempNode == null ? null : tempNode.getNodeInfo();
                }

                @Override
                public Object findFocus(int focusType) {
                    NodeInfoWrapper tempNode = holder.findFocus(focusType);
                    return tempNode == null ? null : tempNode.getNodeInfo();
                }
            });
        }
    }

}
