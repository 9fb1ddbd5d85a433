/*
 * A runnable that carries, in source, the object whose movement it reports.
 */
package app.core;

/**
 * Tells that a chart (source) moved while it is being touched or flung.
 */
public abstract class UpdateEvent implements Runnable {
    public Object source;
}
