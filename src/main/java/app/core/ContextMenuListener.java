/*
 * Abstract Runnable; the public source field is left for the caller to set.
 */
package app.core;

/**
 * Asks for the context menu of a chart (source).
 */
public abstract class ContextMenuListener implements Runnable {
    public Object source;
}
