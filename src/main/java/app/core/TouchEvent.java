package app.core;

/**
 * A touch on a ChartView, in content coordinates, reported to a listener.
 */
public abstract class TouchEvent implements Runnable {
    public int x, y;
    public ChartView chart;
}
