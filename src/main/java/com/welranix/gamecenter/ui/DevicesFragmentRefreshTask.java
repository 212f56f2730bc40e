/*
 * Starts a new device cursor load for the fragment on each run, since an AsyncTask instance can
 * execute only once.
 */
package com.welranix.gamecenter.ui;

class DevicesFragmentRefreshTask implements Runnable {
	
	final DevicesFragment devicesFragment;

	DevicesFragmentRefreshTask(final DevicesFragment devicesFragment) {
		this.devicesFragment= devicesFragment;
	}

	@Override
	public void run() {
		final DeviceCursorLoadTask task=new DeviceCursorLoadTask(devicesFragment);
		task.execute();
	}
}
