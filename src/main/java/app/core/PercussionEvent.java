/*
 * A base event built with the fixed code 13 and a trailing zero.
 */
package app.core;

public class PercussionEvent extends BaseEvent {
	public PercussionEvent(long pulseTimeStart, long pulseTimeEnd, int channel, int velocity) {
		super(pulseTimeStart, pulseTimeEnd, 13, channel, velocity, 0);
	}
}
