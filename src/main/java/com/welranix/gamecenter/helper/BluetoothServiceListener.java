/*
 * Links the profile proxy to BluetoothMonitor. On connect it stores the proxy, rebuilds the device
 * list and reports it. On disconnect it empties the list and reports again, with the current USB
 * devices still included.
 */
package com.welranix.gamecenter.helper;

import android.bluetooth.BluetoothProfile;

class BluetoothServiceListener implements  android.bluetooth.BluetoothProfile.ServiceListener{
	
	final BluetoothMonitor monitor;

	BluetoothServiceListener(BluetoothMonitor monitor) {
		this.monitor = monitor;
	}

		@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) {
		
		    monitor.devices.clear();
			monitor.profile = proxy;
			monitor.refreshConnectedDevices(monitor.profile);
			if (monitor.listener != null) {
				monitor.listener.onDevicesChanged(monitor.devices, DeviceUtils.getUsbDevices(monitor.context));
			}
		}

		@Override
		public void onServiceDisconnected(int profile) {
			monitor.devices.clear();
			if (monitor.listener != null) {
				monitor.listener.onDevicesChanged(monitor.devices, DeviceUtils.getUsbDevices(monitor.context));
			}
		}
	}
