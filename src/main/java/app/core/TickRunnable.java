package app.core;

/**
 * Holds a control change's channel, function and value, and a count; run does nothing, so subclasses supply behaviour.
 */
public class TickRunnable implements Runnable {
    public int function;
    public int channel;
    public int count;
    public int value;

    @Override // java.lang.Runnable
    public void run() {
    }
}
