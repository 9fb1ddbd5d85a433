/*
 * Builds a fixed 4-byte USB-MIDI packet from a channel message and writes it to the bulk endpoint;
 * the interface is claimed with force when the port is created.
 */
package app.core;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

/**
 * A USB MIDI OUT port: sends channel messages as USB-MIDI event packets (cable 0) to its endpoint.
 */
public class UsbOutputPort {
    public final UsbDevice device;
    private final UsbDeviceConnection connection;
    private final UsbEndpoint endpoint;

    public UsbOutputPort(UsbDevice device, UsbDeviceConnection connection, UsbInterface iface, UsbEndpoint endpoint) {
        this.device = device;
        this.connection = connection;
        this.endpoint = endpoint;
        connection.claimInterface(iface, true);
    }

    /** A channel message: status (type and channel), then its one or two data bytes. */
    public synchronized void sendMidiMessage(int status, int data1, int data2) {
        // The header's low nibble is the status's high nibble, so status 0x93 gives {0x09, 0x93,
        // data1, data2}; data2 is sent even for messages with one data byte, and synchronized
        // keeps sends from several threads one at a time.
        byte[] packet = {(byte) ((status >> 4) & 0x0f), (byte) status, (byte) data1, (byte) data2};
        connection.bulkTransfer(endpoint, packet, packet.length, 100);
    }
}
