/*
 * Plain record tying a timestamp to an index, a count and a flags value. All four are set by the
 * constructor and stay publicly writable.
 */
package app.core;

public class TimeIndexRecord {
    public long timestamp;
    public int index;
    public int count;
    public int flags;

    public TimeIndexRecord(long time, int index, int count, int flags) {
        timestamp = time;
        this.index = index;
        this.count = count;
        this.flags = flags;
    }
}
