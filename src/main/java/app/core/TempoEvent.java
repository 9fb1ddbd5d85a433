/*
 * Represents the MIDI set-tempo meta event, type 81 (0x51). It keeps microseconds per beat and BPM
 * in step through the two setters. writeTo writes a length byte of 3 and a three-byte tempo, and
 * parse reads the big-endian value back. A payload of any other length becomes a WideNumericKey.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;

public class TempoEvent extends NumericKey {
    private int microsecondsPerBeat;
    private float bpm;
    public int compareTo(Object l) {
        return compareEvents((KeyInfo)l);
    }

    public TempoEvent() {
        // 500000 microseconds per beat gives 60000000/500000 = 120 BPM.
        this(0, 0, 500000); // Default value.
    }

    public TempoEvent(long tick, long delta, int microsecondsPerBeat) {
        super(tick, delta, 81, new DeltaTimeReader(3)); // tempo meta event type
        setMicrosecondsPerBeat(microsecondsPerBeat);
    }

    public int getMicrosecondsPerBeat() {
        return microsecondsPerBeat;
    }

    public float getBpm() {
        return bpm;
    }

    public void setMicrosecondsPerBeat(int microsecondsPerBeat) {
        this.microsecondsPerBeat = microsecondsPerBeat;
        // For example, 600000 gives 100 BPM. Zero gives a float Infinity rather than an exception.
        this.bpm = 60000000F / this.microsecondsPerBeat;
    }

    public void setBpm(float bpm) {
        this.bpm = bpm;
        // The result is truncated, so 140 BPM gives 428571 from 428571.43. A BPM of 0 casts
        // Infinity to Integer.MAX_VALUE.
        this.microsecondsPerBeat = (int)(60000000F / this.bpm);
    }

    protected int getSize() {
        return 6;
    }

    public void writeTo(OutputStream stream) throws IOException {
        super.writeTo(stream);
        stream.write(3);
        stream.write(ByteTimeUtils.intToBytes(this.microsecondsPerBeat, 3));
    }

    public static NumericKey parse(long tick, long delta, KeyParams info){
        // The tempo form is used only when the length is exactly 3.
        if(info.length.getValue() != 3) {
            return new WideNumericKey(tick, delta, info);
        } else {
            int microsecondsPerBeat = ByteTimeUtils.readIntBE(info.data, 0, 3);
            return new TempoEvent(tick, delta, microsecondsPerBeat);
        }
    }

    /**
     * Ordering matches the other meta events by tick, then by reader value. Between two tempo
     * events, the smaller microseconds-per-beat value, which is the faster tempo, sorts first.
     */
    public int compareEvents(KeyInfo event) {
        if(tick != event.getTick())
            return tick < event.getTick() ? -1 : 1;
        if(reader.getValue() != event.getReaderValue())
            return reader.getValue() < event.getReaderValue() ? 1 : -1;

        if(!(event instanceof TempoEvent))
            return 1;
        TempoEvent e = (TempoEvent)event;
        if(microsecondsPerBeat != e.microsecondsPerBeat)
            return microsecondsPerBeat < e.microsecondsPerBeat ? -1 : 1;
        return 0;
    }
}
