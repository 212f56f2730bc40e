/*
 * Receives the full current Bluetooth and USB device lists each time BluetoothMonitor reports.
 */
package com.welranix.gamecenter.helper;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

import java.util.List;

public interface DeviceListener {

	public void onDevicesChanged(List<BluetoothDevice> bluetoothDevicelist, List<UsbDevice> usbDevicelist);
}
