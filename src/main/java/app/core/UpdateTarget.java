/*
 * Reads USB-MIDI event packets from a bulk endpoint on a daemon thread that the constructor
 * starts, and turns each packet into one listener call chosen by its code index number. The thread
 * and stop() share only the volatile running flag. Listener calls run on the reader thread, not on
 * the caller's. The constructor claims the interface with force, and stop() releases it.
 */
package app.core;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

/**
 * A USB MIDI IN port: reads the 4-byte USB-MIDI event packets of its endpoint on its own thread and
 * reports each to the listener, by its code index number (the packet's low nibble of byte 0).
 */
public class UpdateTarget {
    public final UsbDevice device;
    private final UsbDeviceConnection connection;
    private final UsbInterface iface;
    private final UsbEndpoint endpoint;
    private final ChannelEventListener listener;
    /**
     * Volatile so that the reader thread sees stop() clear it.
     */
    private volatile boolean running = true;

    public UpdateTarget(UsbDevice device, UsbDeviceConnection connection, UsbInterface iface, UsbEndpoint endpoint, ChannelEventListener listener) {
        this.device = device;
        this.connection = connection;
        this.iface = iface;
        this.endpoint = endpoint;
        this.listener = listener;
        connection.claimInterface(iface, true);
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                // At least 4 bytes, so one whole packet fits even if the endpoint reports a
                // smaller packet size.
                byte[] buffer = new byte[Math.max(4, endpoint.getMaxPacketSize())];
                while (running) {
                    // The 100 ms timeout bounds how long a blocked read delays noticing that
                    // running has gone false; a failed or timed-out read returns a negative
                    // length, which yields no packets.
                    int length = UpdateTarget.this.connection.bulkTransfer(UpdateTarget.this.endpoint, buffer, buffer.length, 100);
                    // Only whole packets are read: a 10-byte read gives packets at offsets 0 and
                    // 4, and bytes 8 and 9 are dropped.
                    for (int i = 0; i + 3 < length; i += 4) dispatch(buffer[i] & 0xff, buffer[i + 1] & 0xff, buffer[i + 2] & 0xff, buffer[i + 3] & 0xff);
                }
            }
        }, "USB MIDI IN");
        // A daemon thread does not keep the process alive.
        reader.setDaemon(true);
        reader.start();
    }

    public void stop() {
        // The reader ends once its current transfer returns, which is within the timeout.
        running = false;
        connection.releaseInterface(iface);
    }

    private void dispatch(int header, int b1, int b2, int b3) {
        // The high nibble is the cable number, 0 to 15.
        int cable = header >> 4;
        // Computed for every packet but used only by the channel messages, codes 0x8 to 0xE.
        int channel = b1 & 0x0f;
        switch (header & 0x0f) {
            case 0x0: listener.onMidiMiscellaneousFunctionCodes(this, cable, b1, b2, b3); break; // miscellaneous function codes
            case 0x1: listener.onMidiCableEvents(this, cable, b1, b2, b3); break; // cable events
            case 0x2: listener.onMidiSystemCommonMessage(this, cable, new byte[]{(byte) b1, (byte) b2}); break; // system common
            case 0x3: listener.onMidiSystemCommonMessage(this, cable, new byte[]{(byte) b1, (byte) b2, (byte) b3}); break;
            // Codes 0x4 and 0x7 carry three SysEx bytes, 0x5 carries one and 0x6 carries two.
            case 0x4: case 0x7: listener.onMidiSystemExclusive(this, cable, new byte[]{(byte) b1, (byte) b2, (byte) b3}); break; // system exclusive
            case 0x5: listener.onMidiSystemExclusive(this, cable, new byte[]{(byte) b1}); break;
            case 0x6: listener.onMidiSystemExclusive(this, cable, new byte[]{(byte) b1, (byte) b2}); break;
            case 0x8: listener.onMidiNoteOff(this, cable, channel, b2, b3); break; // note off
            case 0x9: listener.onMidiNoteOn(this, cable, channel, b2, b3); break; // note on
            case 0xA: listener.onMidiPolyphonicAftertouch(this, cable, channel, b2, b3); break; // polyphonic aftertouch
            case 0xB: listener.onMidiControlChange(this, cable, channel, b2, b3); break; // control change
            case 0xC: listener.onMidiProgramChange(this, cable, channel, b2); break; // program change
            case 0xD: listener.onMidiChannelAftertouch(this, cable, channel, b2); break; // channel aftertouch
            // Two 7-bit data bytes make a 14-bit value, low byte first: b2 0 and b3 64 give 8192.
            case 0xE: listener.onMidiPitchWheel(this, cable, channel, b2 | (b3 << 7)); break; // pitch wheel
            case 0xF: listener.onMidiSingleByte(this, cable, b1); break; // single byte
        }
    }
}
