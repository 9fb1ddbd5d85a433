package app.core;

/**
 * A touch on a ChartViewport, in content coordinates, reported to a listener.
 */
public abstract class SingleNoteTask implements Runnable {
    public int x, y;
    public Object source;
}
