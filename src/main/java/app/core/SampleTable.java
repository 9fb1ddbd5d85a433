/*
 * Grid of NoteEvent slots indexed by bucket row and MIDI note 0 to 127, with each row allocated on
 * its first put. put keeps one event per slot, preferring the larger weight (duration divided by
 * weightDivisor, clamped to 1..32767) and then the higher velocity; rowCount and entryCount track
 * allocated rows and filled slots. After reset with a nonzero size, bucketSize and weightDivisor
 * must be nonzero, since put, getBucketRange and evictBefore divide by them.
 */
package app.core;

public class SampleTable {
    public int bucketSize;
    NoteEvent[][] entries;
    public int rowCount;
    public int entryCount;
    public int weightDivisor;
    /**
     * Scratch state for put, overwritten at the start of every call.
     */
    private NoteEvent existing = null;
    private short weight;
    public SampleTable(){
        reset(0,0,0);
    }
    public boolean isEmpty(){
        return bucketSize == 0 || entries ==null || entries.length == 0;
    }
    public void reset(int size, int bucketSize, int weightDivisor){
        rowCount = 0;
        entryCount = 0;
        entries = new NoteEvent[size][];
        this.bucketSize = bucketSize;
        this.weightDivisor = weightDivisor;
    }

    public boolean put(int bucketPos, MidiEvent stackItem){
        existing =null;

        if (entries.length <= bucketPos) {
            return false;
        }
        if (entries[bucketPos] == null) {
            entries[bucketPos] = new NoteEvent[128];
            rowCount++;
        }
        else {
            existing = entries[bucketPos][stackItem.note];
        }

        // Example: duration 480 with weightDivisor 10 gives weight 48; duration 5 gives 0, raised
        // to 1.
        weight = (short)(Math.min(32767, Math.max(stackItem.duration / weightDivisor, 1)));
        if (existing ==null){
            // entryCount grows only when an empty slot is filled, not on replacement.
            entries[bucketPos][stackItem.note] = new NoteEvent(stackItem.channel,stackItem.velocity, stackItem.trackIndex, weight);
            entryCount++;
            return true;
        }
        // A shorter or equal-weight, no-louder event leaves the slot as it is and put returns
        // false.
        if (weight > existing.weight  ){
            entries[bucketPos][stackItem.note] = new NoteEvent(stackItem.channel,stackItem.velocity, stackItem.trackIndex, weight);
            return true;
        }
        else if (weight == existing.weight && stackItem.velocity > existing.velocity) {
            // if duration equal - then keep highest velocity
            entries[bucketPos][stackItem.note] = new NoteEvent(stackItem.channel,stackItem.velocity, stackItem.trackIndex, weight);
            return true;
        }
        return false;
    }
    public int[] getBucketRange(int posStart, int posEnd){
        if (isEmpty())
            return null;
        int[] res = new int[2];
        // Example: bucketSize 100, 10 rows, posStart 250, posEnd 1200 gives end min(9,12)=9 and
        // start min(9,2)=2; a range within one bucket returns null.
        res[1] = Math.min(entries.length-1, posEnd / bucketSize);
        res[0] = Math.min(res[1], posStart / bucketSize);
        if (res[0] == res[1])
            return null;
        return res;
    }
    public NoteEvent get(int bucketIdx, int note){
        if (bucketIdx >= entries.length || entries[bucketIdx] == null)
            return null;
        // note must be 0 to 127, the row width set in put.
        return entries[bucketIdx][note];
    }
    public void evictBefore(int pos){ // position to avoid clearing
        // Rows before pos's bucket are dropped while that bucket and later ones stay; rowCount and
        // entryCount are left unchanged.
        int bucketIdx = Math.min(entries.length-1, pos / bucketSize);
        for (int j = 0; j < bucketIdx; ++j)
            entries[j] = null;
    }
    public boolean hasRow(int row){
        return row < entries.length && entries[row] != null;
    }

}
