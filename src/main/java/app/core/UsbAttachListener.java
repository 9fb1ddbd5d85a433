/*
 * Callback interface notified with the UsbDevice that has been attached.
 */
package app.core;

import android.hardware.usb.UsbDevice;

public interface UsbAttachListener
{
	public void onAttached(UsbDevice device);
}
