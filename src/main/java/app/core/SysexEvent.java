/*
 * Builds a system-exclusive MIDI event. The constructor normalizes the status byte, builds a
 * length field from the payload length, and sets data to the status followed by the payload.
 * writeTo emits the inherited prefix, then status, length and payload, and getSize counts those
 * last three parts. Events sort by tick, then by reader value with the larger first, then other
 * event kinds before sysex, then by payload text.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SysexEvent extends KeyInfo {

    private DeltaTimeReader lengthField;
    private int status;
    public int originalStatus;
    private byte[] payload;
    public byte[] data;

    @Override
    public int compareTo(Object o) {
        return compareEvents((KeyInfo) o);
    }

    public SysexEvent(int status, long tick, long deltaTime, byte[] payload) {
        super(tick, deltaTime);
        // Any status other than 240 or 247 is forced to 240: for example, 0x1F0 masks to 240 and
        // stays, while 0x80 becomes 240. originalStatus keeps the masked input.
        this.status = status & 0xff;
        if (this.status != 240) {
            if (this.status != 247) {
                this.status = 240;
            }
        }
        this.originalStatus = status & 0xff;
        // eventType is 240 even when status is 247.
        this.eventType = 240;
        // The length field is fixed here from the payload length at construction.
        this.lengthField = new DeltaTimeReader(payload.length);
        this.payload = payload;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ByteArrayOutputStream writes to memory; the catch only satisfies the IOException that
        // OutputStream.write(byte[]) declares.
        try {
            out.write(this.status);
            out.write(this.payload);
            data = out.toByteArray();
        } catch (IOException ignored) {
        }
    }

    @Override
    public boolean needsStatusByte(KeyInfo other) {
        return true;
    }

    @Override
    public void writeTo(OutputStream out, boolean isDrum) throws IOException {
        // The superclass output comes first and is not part of what getSize counts.
        super.writeTo(out, isDrum);
        out.write(status);
        out.write(lengthField.toBytes());
        out.write(payload);
    }

    public int compareEvents(KeyInfo other) {
        int result = 0;
        if (tick < other.tick) {
            result = -1;
        } else {
            if (tick > other.tick) {
                result = 1;
            } else {
                // At equal ticks the sign is reversed compared with the tick test: a larger reader
                // value sorts first.
                if (reader.getValue() > other.reader.getValue()) {
                    result = -1;
                } else {
                    if (reader.getValue() < other.reader.getValue()) {
                        result = 1;
                    } else {
                        // both same priority
                        if (other instanceof SysexEvent) {
                            // Payload ties are broken by decoding the bytes with the platform
                            // charset and comparing the strings, so equal payloads give 0; against
                            // a non-sysex event the result is 1, so this event sorts after it.
                            SysexEvent otherSysEx = (SysexEvent) other;
                            String ownStr = new String(payload);
                            String otherStr = new String(otherSysEx.payload);
                            result = ownStr.compareTo(otherStr);
                        } else {
                            // other kinds of events come first
                            result = 1;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected int getSize() {
        // For example, a 3-byte payload with a 1-byte length field gives 1 + 1 + 3 = 5.
        return 1 + lengthField.getSize() + payload.length;
    }
}
