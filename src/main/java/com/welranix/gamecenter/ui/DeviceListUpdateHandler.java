/*
 * Stores the latest Bluetooth and USB device lists on the device activity whenever they change.
 * Its views are refreshed only once the device list view exists.
 */
package com.welranix.gamecenter.ui;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

import com.welranix.gamecenter.helper.DeviceListener;

import java.util.List;

class DeviceListUpdateHandler implements DeviceListener {
	final DeviceActivity deviceActivity;

	DeviceListUpdateHandler(final DeviceActivity deviceActivity) {
		this.deviceActivity = deviceActivity;
	}

	@Override
	public void onDevicesChanged(List<BluetoothDevice> bluetoothDevices,
			List<UsbDevice> usbDevices) {
		deviceActivity.mBluetoothDevices = bluetoothDevices;
		deviceActivity.mUsbDevices = usbDevices;
		// Before the list view is created, the lists are kept on the activity without a refresh.
		if (null != deviceActivity.mDeviceListView) {
			deviceActivity.updateViews();
		}
	}
	}
