/*
 * Stores the given object unchanged and returns it. No type check is made on construction.
 */
package app.core;

/** Wraps a platform AccessibilityNodeInfo, kept as Object for API levels without it. */
public class NodeInfoWrapper {
    private final Object info;

    public NodeInfoWrapper(Object info) {
        this.info = info;
    }

    public Object getNodeInfo() {
        return info;
    }
}
