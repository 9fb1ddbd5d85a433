package app.core;

/**
 * Every callback receives an UpdateTarget and an int type first. The payload callbacks take a byte
 * array instead of position values.
 */
public interface ChannelEventListener {

	void onRegionRemoved(UpdateTarget target, int type, int index, int row, int count);

	void onSpanUpdated(UpdateTarget target, int type, int index);

	void onIndexChanged(UpdateTarget target, int type, int index, int value);

	void onRectUpdated(UpdateTarget target, int type, int index, int row, int count);

	/**
	 * This callback and onRegionUpdated are the only ones that also pass itemWidth.
	 */
	void onIndexRangeChanged(UpdateTarget target, int type, int index, int row, int count,
            int itemWidth);

	void onPayloadReceived(UpdateTarget target, int type, byte[] payload);

	void onSpanRemoved(UpdateTarget target, int type, int index, int count);

	void onRectRemoved(UpdateTarget target, int type, int index, int row, int count);

	void onRegionUpdated(UpdateTarget target, int type, int index, int row, int count,
            int itemWidth);

	void onPayloadRemoved(UpdateTarget target, int type, byte[] payload);

	void onSpanInserted(UpdateTarget target, int type, int index, int count);

	void onRegionInserted(UpdateTarget target, int type, int index, int row, int count);

	void onRegionResized(UpdateTarget target, int type, int index, int row, int count);

	void onRegionMoved(UpdateTarget target, int type, int index, int row, int count);
}
