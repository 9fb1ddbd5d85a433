/*
 * Finds the interfaces and endpoints on a USB device that can carry MIDI and wraps them as input
 * or output ports. Each public method walks the device's interfaces in index order and asks
 * findEndpoint for the first endpoint facing the wanted direction. Input ports become UpdateTarget
 * objects tied to a listener, and output ports become UsbOutputPort objects; both share the
 * caller's connection. Interfaces of class 1 and subclass 3 qualify on their own, while any other
 * interface qualifies only when some entry of supportedInterfaces matches the device. Results come
 * back as unmodifiable sets.
 */
package app.core;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class UsbMidiUtils {
    /**
     * Collects the interfaces that have an IN or an OUT endpoint; the set keeps an interface with
     * both only once. findEndpoint runs twice per interface, so an unsupported interface is logged
     * twice.
     */
    public static Set<UsbInterface> getMidiInterfaces(UsbDevice device,
            List<MidiOutputConfig> supportedInterfaces) {
        Set<UsbInterface> interfaces = new HashSet();

        int numInterfaces = device.getInterfaceCount();
        for (int i = 0; i < numInterfaces; i++) {
            UsbInterface iface = device.getInterface(i);

            if (findEndpoint(device, iface, UsbConstants.USB_DIR_IN, supportedInterfaces)
                    != null) {
                interfaces.add(iface);
            }

            if (findEndpoint(device, iface, UsbConstants.USB_DIR_OUT, supportedInterfaces)
                    != null) {
                interfaces.add(iface);
            }
        }
        return Collections.unmodifiableSet(interfaces);
    }

    /**
     * Builds one UpdateTarget per interface with an IN endpoint. Only the first such endpoint of
     * each interface is used, so an interface with two IN endpoints yields one port.
     */
    public static Set<UpdateTarget> getInputPorts(UsbDevice device,
            UsbDeviceConnection connection, List<MidiOutputConfig> supportedInterfaces,
            ChannelEventListener listener) {
        Set<UpdateTarget> ports = new HashSet();

        int numInterfaces = device.getInterfaceCount();
        for (int i = 0; i < numInterfaces; i++) {
            UsbInterface iface = device.getInterface(i);

            UsbEndpoint endpoint = findEndpoint(device, iface, UsbConstants.USB_DIR_IN,
                    supportedInterfaces);
            if (endpoint != null) {
                ports.add(new UpdateTarget(device, connection, iface, endpoint, listener));
            }
        }

        return Collections.unmodifiableSet(ports);
    }

    /**
     * Counts the interfaces that getInputPorts would turn into ports, without creating any.
     */
    public static int countInputPorts(UsbDevice device,
            UsbDeviceConnection connection, List<MidiOutputConfig> supportedInterfaces,
            ChannelEventListener listener) {
        Set<UpdateTarget> ports = new HashSet();

        int count = 0;
        int numInterfaces = device.getInterfaceCount();
        for (int i = 0; i < numInterfaces; i++) {
            UsbInterface iface = device.getInterface(i);

            UsbEndpoint endpoint = findEndpoint(device, iface, UsbConstants.USB_DIR_IN,
                    supportedInterfaces);
            if (endpoint != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds one UsbOutputPort per interface with an OUT endpoint, again taking only the first
     * such endpoint of each interface.
     */
    public static Set<UsbOutputPort> getOutputPorts(UsbDevice device,
            UsbDeviceConnection connection, List<MidiOutputConfig> supportedInterfaces) {
        Set<UsbOutputPort> ports = new HashSet();

        int numInterfaces = device.getInterfaceCount();
        for (int i = 0; i < numInterfaces; i++) {
            UsbInterface iface = device.getInterface(i);
            if (iface != null) {
                UsbEndpoint endpoint =
                        findEndpoint(device, iface, UsbConstants.USB_DIR_OUT, supportedInterfaces);
                if (endpoint != null) {
                    ports.add(new UsbOutputPort(device, connection, iface, endpoint));
                }
            }
        }

        return Collections.unmodifiableSet(ports);
    }

    /**
     * Returns the first endpoint of iface whose direction equals direction (USB_DIR_IN or
     * USB_DIR_OUT), or null when none qualifies.
     */
    public static UsbEndpoint findEndpoint(UsbDevice device, UsbInterface iface,
            int direction, List<MidiOutputConfig> supportedInterfaces) {
        int numEndpoints = iface.getEndpointCount();

        // Check USB class
        if ((iface.getInterfaceClass() == 1) && (iface.getInterfaceSubclass() == 3)) {
            // For this class and subclass, any transfer type is accepted.
            for (int i = 0; i < numEndpoints; i++) {
                UsbEndpoint endpoint = iface.getEndpoint(i);

                if (endpoint.getDirection() == direction) {
                    return endpoint;
                }
            }
        } else {
            boolean isMatch = false;
            // Look up filter
            for (MidiOutputConfig matcher : supportedInterfaces) {
                // matches is given the whole device, not the interface, so one matching entry
                // makes every interface of that device eligible. An empty list never matches. The
                // list is read only on this path, so it must not be null when an interface of
                // another class is checked.
                if (matcher.matches(device)) {
                    isMatch = true;
                    break;
                }
            }

            if (isMatch) {
                for (int i = 0; i < numEndpoints; i++) {
                    UsbEndpoint endpoint = iface.getEndpoint(i);

                    // Other interfaces need a bulk or interrupt endpoint; isochronous and control
                    // endpoints are skipped.
                    if (((endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) ||
                            (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_INT)) &&
                            (endpoint.getDirection() == direction)) {
                        return endpoint;
                    }
                }
            } else {
                // Logged on every call, so the message repeats each time this interface is
                // checked.
                Log.d("MIDIDriver", "unsupported interface: " + iface);
            }
        }
        return null;
    }
}
