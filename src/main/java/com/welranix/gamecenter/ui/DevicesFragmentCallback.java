/*
 * When the request succeeds, reloads the devices fragment's list by starting a new cursor load
 * task. The result string is not used, and a failure does nothing.
 */
package com.welranix.gamecenter.ui;

import com.welranix.gamecenter.api.ResultCallback;

class DevicesFragmentCallback implements ResultCallback<String> {
	final DevicesFragment devicesFragment;
	
	DevicesFragmentCallback(DevicesFragment devicesFragment){
		this.devicesFragment = devicesFragment;
	}

	@Override
	public void onFailure(int id, String message) {
	}

	@Override
	public void onSuccess(String t) {
		final DeviceCursorLoadTask task=new DeviceCursorLoadTask(devicesFragment);
		task.execute();
	}
}
