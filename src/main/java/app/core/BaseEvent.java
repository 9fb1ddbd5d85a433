/*
 * Holds a channel event and writes it in MIDI byte form: a status byte built from type and
 * channel, then one or two data bytes. needsStatusByte lets a writer drop a status byte that
 * repeats.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Channel event: status nibble eventType (8 to 14), channel and one or two data bytes.
 */
public class BaseEvent extends KeyInfo {
    protected int channel;
    protected int data1;
    protected int data2;

    public BaseEvent(long tick, int type, int channel, int data1, int data2) {
        this(tick, 0, type, channel, data1, data2);
    }

    public BaseEvent(long tick, long delta, int type, int channel, int data1, int data2) {
        super(tick, delta);
        this.eventType = type;
        this.channel = channel;
        this.data1 = data1;
        this.data2 = data2;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * The size counts the status byte, so 2 means the status byte plus one data byte.
     */
    @Override
    protected int getSize() {
        // program change (12) and channel aftertouch (13) have one data byte
        return (eventType == 12 || eventType == 13) ? 2 : 3;
    }

    /**
     * Running status: the status byte is left out after an event of the same type and channel.
     */
    @Override
    public boolean needsStatusByte(KeyInfo prev) {
        // Any previous event that is not a BaseEvent, including null, forces the status byte to be
        // written.
        return !(prev instanceof BaseEvent && prev.eventType == eventType && ((BaseEvent) prev).channel == channel);
    }

    @Override
    public void writeTo(OutputStream out, boolean writeStatus) throws IOException {
        super.writeTo(out, writeStatus);
        // Example: type 9 on channel 2 gives (9 << 4) | 2 = 0x92. channel must be 0..15 to stay in
        // the low nibble.
        if (writeStatus) out.write((eventType << 4) | channel);
        out.write(data1);
        if (getSize() == 3) out.write(data2);
    }
}
