/*
 * Handles the broadcasts BluetoothMonitor registers for. Whatever the action, it logs it, re-reads
 * connected devices if a profile proxy is bound, and reports the Bluetooth list and a fresh USB
 * list to the listener.
 */
package com.welranix.gamecenter.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothReceiver extends BroadcastReceiver {
	final BluetoothMonitor monitor;

	BluetoothReceiver(BluetoothMonitor bm) {
		this.monitor = bm;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug(intent.getAction());
		if (monitor.profile != null) {
			monitor.refreshConnectedDevices(monitor.profile);
		}
		if (monitor.listener != null) {
			monitor.listener.onDevicesChanged(monitor.devices, DeviceUtils.getUsbDevices(monitor.context));
		}
	}
}
