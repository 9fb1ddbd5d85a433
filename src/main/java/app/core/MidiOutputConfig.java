/*
 * Builds USB device filters and tests devices against them, where -1 in any field matches
 * anything. getFilters returns a fixed list of vendor-only filters, one filter on subclass 3, and
 * one vendor filter for each value in extraIds. matches checks vendor and product first, then the
 * device's class, subclass and protocol, and then those of each interface in turn.
 */
package app.core;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MidiOutputConfig {
    // IDs de USB para acceso al dispositivo
    public static List<Integer> extraIds = VendorIdRegistry.extraVendorIds;
    private final int vendorId;
    private final int productId;
    private final int deviceClass;
    private final int deviceSubclass;
    private final int deviceProtocol;

    public MidiOutputConfig(final int venId, final int prodId, final int devCls, final int devSub, final int devProt) {
        vendorId = venId;
        productId = prodId;
        deviceClass = devCls;
        deviceSubclass = devSub;
        deviceProtocol = devProt;
    }

    public static List<MidiOutputConfig> getFilters(final Context appCtx) {
        List<MidiOutputConfig> allow;
        allow = new ArrayList<>();

        // If reading extraIds throws, the filters added so far are still returned, wrapped in an
        // unmodifiable list.
        try {
            Integer[] list = {0x499, 0x582, 0x7fd, 0xa67, 0x16d8, 0x3B0, 0x258F, 0x1290};
            // Each value goes to the constructor's first argument, so it is compared with the
            // device's vendor ID even though the loop variable is called productId.
            for (Integer productId : list) {
                allow.add(new MidiOutputConfig(productId, -1, -1, -1, -1));
            }

            // La subclase es la principal a seguir para saber que es un dispositivo MIDI y tratar de usarlo
            allow.add(new MidiOutputConfig(-1, -1, -1, 3, -1));

            for (int productId : extraIds) {
                allow.add(new MidiOutputConfig(productId, -1, -1, -1, -1));
            }
        } catch (Exception e) {
            // Ignore
        }
        return Collections.unmodifiableList(allow);
    }

    private boolean matchesClass(final int devCls, final int devSub, final int devProt) {
        return ((deviceClass == -1 || devCls == deviceClass) &&
                (deviceSubclass == -1 || devSub == deviceSubclass) &&
                (deviceProtocol == -1 || devProt == deviceProtocol));
    }

    public boolean matches(final UsbDevice usbDevice) {
        // A vendor-only filter leaves every class field at -1, so matchesClass is true at device
        // level and the interfaces are never checked. The subclass filter falls through to the
        // interfaces when the device's own subclass is not 3.
        if (vendorId != -1 && usbDevice.getVendorId() != vendorId)
            return false;
        if (productId != -1 && usbDevice.getProductId() != productId)
            return false;

        // En el caso de que coincida la clase del dispositivo
        if (matchesClass(usbDevice.getDeviceClass(), usbDevice.getDeviceSubclass(), usbDevice.getDeviceProtocol()))
            return true;

        // se mira las interfaces - MIDI no siempre se encuentra en el padre
        int count = usbDevice.getInterfaceCount();
        for (int i = 0; i < count; i++) {
            UsbInterface usbInterface = usbDevice.getInterface(i);

            if (matchesClass(usbInterface.getInterfaceClass(), usbInterface.getInterfaceSubclass(), usbInterface.getInterfaceProtocol()))
                return true;
        }

        return false;
    }

}
