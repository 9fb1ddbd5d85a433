/*
 * Holds what every MIDI event shares, an absolute tick and a delta stored as a variable-length
 * number, and reads events from a track stream. parse reads the status byte, resolves running
 * status, then builds a sysex, channel or meta event. The streaming form reuses parse and copies
 * channel data into the caller's MidiEvent. runningStatus and lastStatus are static, so every
 * parse call shares them and tracks must be parsed one at a time.
 */
package app.core;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the Standard MIDI File events: absolute tick, delta time (reader) and eventType, which is
 * the meta type, the channel status nibble 8 to 14, or 240 for sysex.
 */
public abstract class KeyInfo implements Comparable {
    /**
     * Type of the last event parse read; running status is kept between calls.
     */
    public static int lastStatus;
    /**
     * The last channel status byte seen. Only channel events update it, so sysex and meta events
     * in between leave it unchanged.
     */
    private static int runningStatus;

    public int eventType;
    protected long tick;
    protected DeltaTimeReader reader;

    public KeyInfo(long tick, long delta) {
        this.tick = tick;
        // The long delta is cast to int, so values outside int range do not survive.
        this.reader = new DeltaTimeReader((int) delta);
    }

    public long getTick() {
        return tick;
    }

    public void setTick(long tick) {
        this.tick = tick;
    }

    public int getReaderValue() {
        return reader.getValue();
    }

    public void setDelta(long delta) {
        reader.setValue((int) delta);
    }

    public boolean isChannelEvent() {
        return this instanceof BaseEvent;
    }

    /**
     * Encoded size without the delta time.
     */
    protected abstract int getSize();

    public int getDataLength() {
        // An EndOfTrackEvent with delta 200 takes 3 + 2 = 5 bytes.
        return getSize() + reader.getSize();
    }

    public boolean needsStatusByte(KeyInfo prev) {
        return true;
    }

    /**
     * At this level only the delta-time bytes are written, and writeStatus is not used.
     */
    public void writeTo(OutputStream out, boolean writeStatus) throws IOException {
        out.write(reader.toBytes());
    }

    /**
     * By tick, then the larger delta first.
     */
    @Override
    public int compareTo(Object o) {
        // Of two events at tick 480 with deltas 0 and 480, the one with delta 480 sorts first.
        KeyInfo other = (KeyInfo) o;
        if (tick != other.tick)
            return tick < other.tick ? -1 : 1;
        if (reader.getValue() != other.reader.getValue())
            return reader.getValue() < other.reader.getValue() ? 1 : -1;
        return 0;
    }

    @Override
    public String toString() {
        return tick + " (" + reader.getValue() + "): " + getClass().getSimpleName();
    }

    /**
     * Reads one event after its delta time, or returns null for a byte that starts none.
     */
    public static KeyInfo parse(long tick, long delta, InputStream in) throws IOException {
        int id = in.read();
        int data1 = -1;
        // A byte below 0x80 is data, not status: after 0x90 0x3C 0x64, the bytes 0x40 0x64 make
        // another note-on using the saved 0x90.
        if (id >= 0 && id < 0x80) {
            // running status: the byte read is already the first data byte
            data1 = id;
            id = runningStatus;
        }
        int type = id >> 4;
        int channel = id & 0x0F;
        // High nibble 8 to 14 for channel messages, 240 for 0xF0 or 0xF7, otherwise -1. End of
        // stream (-1) also lands on -1 and ends in null below.
        lastStatus = type >= 8 && type <= 14 ? type : (id == 0xF0 || id == 0xF7) ? 240 : -1;
        // This test must come before lastStatus > 0, because 240 would pass that test too.
        if (lastStatus == 240) {
            // Reads a variable-length byte count, then exactly that many bytes; readFully throws
            // EOFException if the stream ends first.
            byte[] data = new byte[new DeltaTimeReader(in).getValue()];
            new DataInputStream(in).readFully(data);
            return new SysexEvent(id, tick, delta, data);
        }
        if (lastStatus > 0) {
            runningStatus = id;
            if (data1 < 0) data1 = in.read();
            // Types 12 and 13 carry only one data byte, so data2 is 0 and no byte is read for it.
            int data2 = (type == 12 || type == 13) ? 0 : in.read();
            switch (type) {
                case 8: return new TimedRecord(tick, delta, channel, data1, data2);
                case 9: return new NoteOnEvent(tick, delta, channel, data1, data2);
                case 11: return new SizedAdSlot(tick, delta, channel, data1, data2);
                case 12: return new TimedMidiEvent(tick, delta, channel, data1);
                case 13: return new PercussionEvent(tick, delta, channel, data1);
                default: return new BaseEvent(tick, delta, type, channel, data1, data2);
            }
        }
        // Only 0xFF starts a meta event; any other unmatched status returns null without reading
        // further.
        if (id != 0xFF) return null;
        KeyParams params = new KeyParams(in);
        // For meta events lastStatus becomes the meta type, so 0x51 gives 81.
        lastStatus = params.type;
        switch (params.type) {
            case 1: return new TextEvent(tick, delta, params.data);
            case 2: return new RawDataEvent(tick, delta, params.data);
            case 3: return new LyricEvent(tick, delta, params.data);
            case 4: return new BinaryChunk(tick, delta, params.data);
            case 6: return new Marker(tick, delta, params.data);
            case 0x20: return FixedPrecisionKey.create(tick, delta, params);
            case 0x2F: return new EndOfTrackEvent(tick, delta);
            case 0x51: return TempoEvent.parse(tick, delta, params);
            case 0x54: return SmpteOffsetEvent.parse(tick, delta, params);
            case 0x58: return SizeTableBox.create(tick, delta, params);
            // A key signature whose data length is not 2 is built the same way as an unknown type.
            case 0x59: return params.data.length != 2 ? new WideNumericKey(tick, delta, params)
                    : new KeySignatureEvent(tick, delta, params.data[0], params.data[1]);
            default: return new WideNumericKey(tick, delta, params);
        }
    }

    /**
     * Streaming form: fills tmp from a channel event and returns true; other events are read and
     * skipped. lastStatus tells the type.
     */
    public static boolean parse(long tick, long delta, InputStream in, MidiEvent tmp, ChannelState state) throws IOException {
        // Every event is built in full, even one that is then skipped.
        KeyInfo e = parse(tick, delta, in);
        if (!(e instanceof BaseEvent)) return false;
        BaseEvent b = (BaseEvent) e;
        tmp.tick = (int) tick;
        tmp.channel = (byte) b.channel;
        tmp.note = (byte) b.data1;
        tmp.velocity = (byte) b.data2;
        tmp.duration = 0;
        // For a program change, note holds the program number, which is also stored in state.
        if (b.eventType == 12) state.program = b.data1;
        return true;
    }
}
