/*
 * Records on the device activity whether the remote helper is connected, and refreshes its views
 * when the device list view exists. Connect and disconnect differ only in the flag they set.
 */
package com.welranix.gamecenter.ui;

import com.welranix.gamecenter.helper.RemoteListener;

class DeviceRemoteHelperListener implements RemoteListener {
	
	 final DeviceActivity deviceActivity;
	
	DeviceRemoteHelperListener(DeviceActivity deviceActivity){
		this.deviceActivity=deviceActivity;
	}

	@Override
	public void onDisconnected() {
		deviceActivity.mRemoteHelperConnected = false;
		if (null != deviceActivity.mDeviceListView) {
			deviceActivity.updateViews();
		}
	}

	@Override
	public void onConnected() {
		deviceActivity.mRemoteHelperConnected = true;
		if (null != deviceActivity.mDeviceListView) {
			deviceActivity.updateViews();
		}
	}
}
