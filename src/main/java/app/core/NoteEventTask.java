/*
 * Mutable holder for a done flag and an event payload; running it does nothing.
 */
package app.core;

public class NoteEventTask implements Runnable {
	public boolean done;
	
	public MidiEvent payload;
	
	@Override
	public void run() { }
}
