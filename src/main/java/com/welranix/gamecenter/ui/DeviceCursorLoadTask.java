/*
 * Queries the device table from the content provider on a background thread, then on the UI thread
 * hands the cursor to the devices fragment's list. The first result builds the adapter, and later
 * results swap the cursor into it. Every result is stored as the fragment's current cursor.
 */
package com.welranix.gamecenter.ui;

import android.database.Cursor;
import android.os.AsyncTask;

import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.provider.ProviderHelper;
import com.welranix.gamecenter.widget.DeviceImageAdapter;

class DeviceCursorLoadTask extends AsyncTask<Void, Void, Cursor> {
	final DevicesFragment devicesFragment;

	DeviceCursorLoadTask(DevicesFragment devicesFragment) {
		this.devicesFragment = devicesFragment;
	}

	protected Cursor queryDevices(Void... params) {
		return ProviderHelper.getCursor(GameContract.DEVICE_URI);
	}

	protected void updateAdapter(Cursor devices) {
		if (null == devicesFragment.mDeviceListAdapter) {
			devicesFragment.mDeviceListAdapter = new DeviceImageAdapter(devicesFragment
					.getActivity(), devices, false);
			// The list view may not exist yet. The adapter is still created and kept on the
			// fragment.
			if (null != devicesFragment.mDeviceListView) {
				devicesFragment.mDeviceListView
						.setAdapter(devicesFragment.mDeviceListAdapter);
			}
		} else {
			devicesFragment.mDeviceListAdapter.changeCursor(devices);
		}
		devicesFragment.mCursor = devices;
	}

	@Override
	protected Cursor doInBackground(Void... params) {
		return queryDevices(params);
	}

	@Override
	protected void onPostExecute(Cursor devices) {
		updateAdapter(devices);
	}
}
