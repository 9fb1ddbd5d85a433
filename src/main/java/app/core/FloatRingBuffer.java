/*
 * Fixed-capacity buffer of boxed floats whose reset fills every slot with zero and moves head and
 * tail back to index 0.
 */
package app.core;

public class FloatRingBuffer {

	private int tail;
	private int head;
	private int capacity;
	private Float[] values;

	public FloatRingBuffer(int newCapacity) {
		capacity = newCapacity;
		reset();
	}

	public void reset() {
		values = new Float[capacity];
		for (int i = 0; i < capacity; i++)
			values[i] = 0f;
		head = 0;
		tail = 0;
	}

}
