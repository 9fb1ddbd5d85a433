/*
 * Runnable base that holds a progress value and cancelled and finished flags.
 */
package app.core;

public abstract class TimelineView implements Runnable {
    public int progress;
    public boolean cancelled;
    public boolean finished;
}
