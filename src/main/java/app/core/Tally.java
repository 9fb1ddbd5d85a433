package app.core;

/**
 * Holder for three counters; running it does nothing.
 */
public class Tally implements Runnable {
	public int total;
	public int count;
	public int limit;
	
	@Override
	public void run() { }
}
