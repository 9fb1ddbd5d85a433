/*
 * An event built with the constant 11 and an id, whose width and height are read back from data1
 * and data2; only the height can be changed afterwards.
 */
package app.core;

public class SizedAdSlot extends BaseEvent {
    public SizedAdSlot(long startTime, int id, int width, int height) {
        super(startTime, 11, id, width, height);
    }

    public SizedAdSlot(long startTime, long endTime, int id, int width, int height) {
        super(startTime, endTime, 11, id, width, height);
    }

    public int getWidth() {
        return this.data1;
    }

    public int getHeight() {
        return this.data2;
    }

    public void setHeight(int i) {
        this.data2 = i;
    }
}
