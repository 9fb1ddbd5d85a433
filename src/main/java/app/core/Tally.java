package app.core;

/**
 * Holder for a note's channel, note and velocity; running it does nothing.
 */
public class Tally implements Runnable {
	public int note;
	public int channel;
	public int velocity;
	
	@Override
	public void run() { }
}
