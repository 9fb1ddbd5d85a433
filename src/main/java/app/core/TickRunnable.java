package app.core;

/**
 * Holds a bar, beat, tick and count position; run does nothing, so subclasses supply behaviour.
 */
public class TickRunnable implements Runnable {
    public int bar;
    public int beat;
    public int count;
    public int tick;

    @Override // java.lang.Runnable
    public void run() {
    }
}
