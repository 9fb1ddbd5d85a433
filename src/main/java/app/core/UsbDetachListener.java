/*
 * Callback interface notified with the UsbDevice that has been detached.
 */
package app.core;

import android.hardware.usb.UsbDevice;

public interface UsbDetachListener
{
	public void onDetached(UsbDevice device);
}
