package app.core;

/**
 * An event that passes a fixed 8 to BaseEvent along with offset, clip and scene ids, and exposes
 * the inherited data1 as its value.
 */
public class TimedRecord extends BaseEvent {
	public TimedRecord(long offset, int clipId, int sceneId, int value) {
		super(offset, 8, clipId, sceneId, value);
	}

    public TimedRecord(long absoluteTime, long offset, int clipId, int sceneId, int value) {
        super(absoluteTime, offset, 8, clipId, sceneId, value);
    }

    public int getValue() {
		return data1;
	}

	public void setValue(int value) {
		this.data1 = value;
	}
}
