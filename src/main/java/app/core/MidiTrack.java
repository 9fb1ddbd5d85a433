/*
 * Reads, edits and writes one MIDI track chunk. A track can be loaded into a list of KeyInfo
 * events, or streamed in batches through the static pump, which keeps per-track-index state in
 * static arrays between calls. The append, insert, insertSorted and remove methods keep each
 * event's delta equal to its tick minus its predecessor's, and set dirty so that write recounts
 * dataLength. write closes the track with an end event when it is missing, then writes header,
 * length and events.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class MidiTrack {
    public static final byte[] TRACK_HEADER = new byte[]{(byte)77, (byte)84, (byte)114, (byte)107}; //MTrk

    /**
     * Sets the size of the static per-track-index tables, so pump's index and the status values it
     * looks up must stay below it.
     */
    public static int MAX_CHANNELS = 1024;
    /**
     * Holds the absolute tick pump has reached for each track index, carried between calls so that
     * batches continue one timeline. Only resetAll sets it back to zero.
     */
    private static long[] tickTotals = new long[MAX_CHANNELS];
    /**
     * Per-track-index state passed to KeyInfo.parse. The slots start null until resetAll fills
     * them.
     */
    private static ChannelState[] channelStates = new ChannelState[MAX_CHANNELS];
    private static boolean[] enabledEvents = new boolean[MAX_CHANNELS];

    public ArrayList<TempoEvent> metaEvents = new ArrayList();
    /**
     * Grid in ticks used by endTrack; zero means no rounding.
     */
    public int quantum = 0;
    private ArrayList<KeyInfo> events = new ArrayList<>();
    /**
     * Byte length of the chunk body. It is read from the header on load, grown by addLength and
     * recomputed by write when dirty is set.
     */
    private int dataLength = 0;
    public boolean dirty = false;
    /**
     * Once an EndOfTrackEvent is added, append and both insert methods ignore new events until
     * remove takes that event out.
     */
    public boolean endSeen = false;
    private long endTick = 0;


    /**
     * Built lazily per track index. [channel][note] holds the on tick and on velocity, and -1
     * marks that no note is pending.
     */
    private static int[][][][] noteTable;

    public MidiTrack() {
        super();
    }

    /**
     * A tag mismatch returns with an empty track, and a negative length throws. Buffered mode
     * parses the whole body from memory. Streaming mode parses straight from is and uses
     * streamLength as an upper tick limit.
     */
    public MidiTrack(InputStream is, int index, int[] enabledEvents, boolean streaming, int streamLength) throws IOException {
        this();
        byte[] tmpBuf = new byte[4];
        is.read(tmpBuf);
        if (!ByteTimeUtils.regionMatches(tmpBuf, TRACK_HEADER, 0, 4)) {
            return;
        }
        is.read(tmpBuf);
        dataLength = ByteTimeUtils.readIntBE(tmpBuf, 0, 4);
        if (dataLength < 0) {
            throw new IOException("Invalid track length: " + dataLength);
        }
        if (!streaming){
            byte[] data = readTrackData(is, dataLength);
            readEvents(data,index, enabledEvents);
        } else {
            readEventsFrom(null , index, enabledEvents, is, streamLength);
        }
    }

    /**
     * Reads in 8 KB chunks. At end of stream it stops early, so the array can be shorter than
     * length.
     */
    private static byte[] readTrackData(InputStream is, int length) throws IOException {
        byte[] chunk = new byte[8192];
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, chunk.length));
        int remaining = length;
        while (remaining > 0) {
            int n = is.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                break;
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    private void readEvents(byte[] data, int index, int[] enabledEvents) throws IOException {
        this.readEventsFrom(data, index, enabledEvents, null, 0);
    }

    /**
     * Clears the shared pump state for every track index. pump depends on filled channelStates
     * slots and zeroed totals, so run this before a new pass.
     */
    public static void resetAll(){
        noteTable = null;
        Arrays.fill(tickTotals,0);
        for (int i=0;i< channelStates.length;i++){
            channelStates[i] = new ChannelState();
        }
    }

    /**
     * Allocates 16 channels by 128 notes for the index, with both values set to -1 so that no note
     * counts as pending.
     */
    private static int[][][] noteTableFor(int index){
        if (noteTable ==null){
            noteTable = new int[MAX_CHANNELS][][][];
        }
        if (noteTable[index]==null){
            noteTable[index] = new int[16][128][2];
            for(int i=0;i<16;i++) {
                Arrays.fill(noteTable[index][i][0],-1);
                Arrays.fill(noteTable[index][i][1],-1);
            }
        }
        return noteTable[index];
    }

    /**
     * Reads events for one track index until the stream has nothing available, the handler reports
     * done, end of track is met or the count passes eventCount. One MidiEvent is reused for every
     * dispatch through EventHandler.payload, so the handler must copy what it keeps. The returned
     * count includes entries that were not events.
     */
    public static int pump(int eventCount, int index, InputStream is, NoteEventTask EventHandler, BooleanBox complete) throws IOException {
        int eventsProcessed = 0;
        int[][][] table = noteTableFor(index);
        MidiEvent tmp = new MidiEvent();
        tmp.trackIndex = (short)index;
        int status = 0;
        int duration = 0;
        while (is.available()>0 && eventsProcessed<=eventCount && !EventHandler.done){
            DeltaTimeReader reader = new DeltaTimeReader(is);
            tickTotals[index] += reader.getValue();
            boolean event = KeyInfo.parse(tickTotals[index],reader.getValue(), is, tmp, channelStates[index]);
            status = KeyInfo.lastStatus;
            // a note on with zero velocity is treated as a note off
            if (event && status == 9 && tmp.velocity==0){
                status = 8;
            }
            eventsProcessed ++;
            if (index ==10) {
                eventsProcessed += 0;
            }
            // end of track
            if (status == 47){
                // complete tells the caller the track has ended; the end event itself is not
                // dispatched.
                complete.value = true;
                break;
            } else if (!event) {
                continue;
            }
            // Channel 9 skips pairing, so its note on and note off events are dispatched as they
            // arrive.
            if (table!=null && tmp.channel !=9) {
                // A note on is stored here and only reaches the handler when its note off arrives.
                if (status == 9) {
                    // remember the note on until its note off arrives
                    table[tmp.channel][tmp.note][0] = tmp.tick;
                    table[tmp.channel][tmp.note][1] = tmp.velocity;
                    continue;
                } else if (status == 8 && table[tmp.channel][tmp.note][0] != -1) {
                    // Example: note on at tick 100 with velocity 64 and note off at tick 160 give
                    // duration 61, tick 100 and velocity 64. Clearing the slot lets a later note
                    // off with no pending note on pass through unchanged.
                    duration = (int)(tmp.tick - table[tmp.channel][tmp.note][0]+1);
                    tmp.duration = duration;
                    tmp.tick = table[tmp.channel][tmp.note][0];
                    tmp.velocity = (byte)table[tmp.channel][tmp.note][1];
                    table[tmp.channel][tmp.note][0] = -1;
                }
            }
            // This is the static boolean array set by setEnabledEvents, indexed by status.
            if (enabledEvents[status]) {
                tmp.trackIndex = (short)index;
                EventHandler.payload = tmp;
                EventHandler.run();
            }
        }
        return eventsProcessed;
    }
    /**
     * Parses from fullData when it is given, otherwise from streamEvents, and adds up the deltas
     * into an absolute tick. Parsing stops at end of track, when the stream is drained, or once
     * the tick exceeds a positive streamLength. A null or empty enabledEvents keeps every event,
     * while tempo events always go to metaEvents whatever the filter.
     */
    private void readEventsFrom(byte[] fullData, int index, int[] enabledEvents, InputStream streamEvents, int streamLength) throws IOException {
        InputStream is = streamEvents;
        if (fullData!=null){
            is = new ByteArrayInputStream(fullData);
        }
        metaEvents = new ArrayList();
        long tick = 0;
        MidiEvent tmp = new MidiEvent();
        tmp.trackIndex = (short)index;
        while (is.available()>0){
            DeltaTimeReader reader = new DeltaTimeReader(is);
            tick += reader.getValue();
            if (streamLength > 0 && tick > streamLength) {
                break;
            }
            KeyInfo keyInfo = KeyInfo.parse(tick,reader.getValue(), is);
            if (keyInfo == null) continue;

            int status = keyInfo.eventType;

            // end of track
            if (status == 47) {
                endTick = keyInfo.getReaderValue();
                break;
            } else if (keyInfo instanceof TempoEvent){
                // tempo change
                this.metaEvents.add((TempoEvent)keyInfo);
            }

            boolean include = true;
            if (enabledEvents!=null && enabledEvents.length>0){
                include = false;
                for (int enabledEvent : enabledEvents){
                    if(status==enabledEvent){
                        include = true;
                        break;
                    }
                }
            }
            if (include) {
                events.add(keyInfo);
            }
        }
    }
    public ArrayList<KeyInfo> getEvents(){
        return this.events;
    }

    /**
     * Appended events are not reordered, so this equals the final tick only while the list is in
     * tick order.
     */
    public long getLength(){
        if (this.events.size()==0){
            return 0;
        }
        return this.events.get(this.events.size()-1).getTick();
    }

    /**
     * Moves outward from idx until e sits after everything that compares earlier; returns the size
     * whenever idx is past the end.
     */
    private int findInsertionIndex(int idx, KeyInfo e){
        if (idx>this.events.size()-1) return this.events.size();

        int comparison = e.compareTo(this.events.get(idx));
        // Returning idx itself places e before the item it compares equal to.
        if (comparison == 0){
            return idx; // don't do any sorting, let caller do it.
        } else if (comparison > 0) { // e is later than this item
            do {
                idx = idx + 1;
                if (idx >= this.events.size()) {
                    return idx;
                }
            } while ( e.compareTo(this.events.get(idx)) > 0);
            return idx;
        } else { // needs to be inserted earlier in the list, somewhere prior to event at idx
            do {
                idx = idx - 1;
                if (idx < 0) {
                    return idx +1;
                }
            } while ( e.compareTo( this.events.get(idx)) < 0);
            return idx+1;
        }
    }

    /**
     * Narrows by tick to an item with that tick, or to the first one past it, and then lets
     * findInsertionIndex settle the place by compareTo. Example: with ticks 0, 10, 20, 30 and tick
     * 15, i=1 moves begin to 2 and i=2 moves end to 1, so the walk starts at 2. An empty list
     * gives 0.
     */
    private int binarySearchIndex(int tick, KeyInfo e){
        // a tick of zero needs no search.
        int i = 0;
        int begin = 0;
        int end = this.events.size() -1;
        if (tick==0){
            return findInsertionIndex(i,e);
        }
        // else do a binary search to find the index to insert
        int max_iterations = 100;
        int iteration = 0;
        while (begin <= end){
            i = (begin+ end) / 2;
            KeyInfo item = this.events.get(i);
            if (item.getTick() == tick){
                return findInsertionIndex(i,e);
            } else if (item.getTick() > tick){
                end = i - 1;
            } else if (item.getTick() < tick){
                begin = i + 1;
            }
            if (begin > end){
                i = begin;
                return findInsertionIndex(i,e);
            }
            iteration = iteration + 1;
            if (iteration > max_iterations) {
                break;
            }
        }

        return findInsertionIndex(i, e);
    }
    /**
     * The tick of e is not checked against the last event; relinkDeltas then sets its delta from
     * its predecessor.
     */
    public void append(KeyInfo e){
        if (e==null) return;

        if (endSeen) {
            return;
        }
        this.events.add(e);
        this.dirty = true;
        this.relinkDeltas(this.events.size()-1, e);
        addLength(e);
    }
    /**
     * after is only a starting hint; findInsertionIndex walks from it to the place where e
     * belongs.
     */
    public void insert(int after, KeyInfo e){
        if (e==null) return;

        if (endSeen) {
            return;
        }
        after = findInsertionIndex(after, e);
        this.events.add(after, e);
        this.dirty = true;
        this.relinkDeltas(after, e);
        addLength(e);
    }

    /**
     * EndOfTrackEvent is matched by exact class, so a subclass does not close the track.
     */
    private void addLength(KeyInfo e){
        dataLength += e.getDataLength();
        if (e.getClass().equals(EndOfTrackEvent.class)) {
            endSeen = true;
        }
    }
    /**
     * Sets the deltas of e and its successor from the absolute ticks; a first event's delta is its
     * tick.
     */
    private void relinkDeltas(int idx, KeyInfo e){
        KeyInfo succ = null;
        KeyInfo pred = null;
        // Example: predecessor at 10, e at 25 and successor at 40 give e a delta of 15 and the
        // successor a delta of 15.
        if (idx+1 < this.events.size()){
            succ = this.events.get(idx + 1);
            succ.setDelta(succ.getTick() - e.getTick());
        }
        if ((idx-1) >=0){
            pred = this.events.get(idx - 1);
            e.setDelta(e.getTick() - pred.getTick());
        } else {
            e.setDelta(e.getTick());
        }
    }
    /**
     * Assumes the list is in tick order, since the position comes from a binary search on tick.
     */
    public void insertSorted(KeyInfo e){
        if (e==null) return;

        if (endSeen) {
            return;
        }

        int index = binarySearchIndex((int)e.getTick(), e);
        this.events.add(index, e);
        relinkDeltas(index, e);
        addLength(e);
        this.dirty = true;
    }

    /**
     * With no predecessor the new first event's delta becomes its tick.
     */
    public boolean remove(KeyInfo e){
        KeyInfo succ = null;
        KeyInfo pred = null;
        int index = this.events.indexOf(e);
        if (index >= 0) {
            if (index > 0) {
                pred = this.events.get(index - 1);
            }
            if (index < this.events.size() - 1) {
                succ = this.events.get(index + 1);
            }
            this.events.remove(index);
            this.dirty = true;
            // Removing the end event opens the track to appends and inserts again.
            if (e.getClass().equals(EndOfTrackEvent.class)) {
                endSeen = false;
            }
            // The successor now follows the removed event's predecessor. dataLength is left to the
            // recount that dirty triggers.
            if (succ != null && pred != null) {
                succ.setDelta(succ.getTick() - pred.getTick());
            } else if (succ != null) {
                succ.setDelta(succ.getTick());
            }
            return true;
        }
        return false;
    }

    /**
     * Places end of track one tick past the last event, or rounded up to the next multiple of
     * quantum: last tick 100 with quantum 48 gives 144, last tick 0 gives 48.
     */
    public void endTrack(){
        int end = 0;
        long lastTick = 0;
        if (this.events.size() > 0) {
            KeyInfo lastEvent = this.events.get(this.events.size() - 1);
            if (lastEvent.getClass().equals(EndOfTrackEvent.class)) {
                return;
            }
            lastTick = lastEvent.getTick();
            end = (int)lastTick;
        }

        if (quantum!=0) {
            int rest = (int)(lastTick%quantum);
            if (rest!=0 || lastTick==0){
                end = (int)(lastTick-rest+quantum);
            }
        }

        end = (int)Math.max(lastTick,end);
        // This keeps the end after the last event when quantum is zero or the tick is already on
        // the grid: last tick 96 with quantum 48 gives 97.
        if (end==lastTick){
            end++;
        }
        this.append(new EndOfTrackEvent(end, 0));
    }

    /**
     * Rewrites every delta from the absolute ticks; the first event's delta is its tick.
     */
    public void recomputeDeltas(){
        KeyInfo last = null;
        for (KeyInfo e : this.events){
            if (last==null){
                e.setDelta(e.getTick());
            } else {
                e.setDelta( e.getTick() - last.getTick());
            }
            last = e;
        }
    }

    /**
     * Takes one byte off for each event that can omit its status byte after the previous one, the
     * same choice write makes, so the count matches the output.
     */
    private void recountLength(){
        dataLength = 0;
        KeyInfo lastEvent = null;
        for (KeyInfo e : events){
            dataLength += e.getDataLength();
            if (lastEvent!=null &&
                    !e.needsStatusByte(lastEvent)){
                dataLength--;
            }
            lastEvent= e;
        }
        dirty = false;
    }

    /**
     * The header length must match the bytes that follow, so closing and recounting come first.
     * Each event writes its status byte only when needsStatusByte requires it against the previous
     * event.
     */
    public void write(OutputStream os) throws IOException {
        if (!this.endSeen){
            this.endTrack();
        }
        if (dirty){
            recountLength();
        }
        os.write(TRACK_HEADER);
        byte[] dataLen = ByteTimeUtils.intToBytes((int)dataLength, 4);
        os.write(dataLen);
        KeyInfo last = null;
        for (KeyInfo e : this.events){
            e.writeTo(os, e.needsStatusByte(last));
            last = e;
        }
    }

    /**
     * Null or empty e enables every slot; otherwise only listed values inside the range are
     * enabled. Example: {8, 9} enables just slots 8 and 9.
     */
    public static void setEnabledEvents(int[] e){
        for (int i=0;i<enabledEvents.length;i++){
            enabledEvents[i] = e==null || e.length<=0;
        }
       if (e!=null && e.length>0) {
           for (int i : e) {
               if (i >= 0 && i < enabledEvents.length) {
                   enabledEvents[i] = true;
               }
           }
       }
    }
}
