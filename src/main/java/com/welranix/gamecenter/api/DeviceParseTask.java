/*
 * Stores the device list from a requestDeviceList reply. In the background it optionally empties
 * DEVICE_URI, extracts the array with JsonHelper.parseDeviceList, converts it via DeviceListType
 * and bulk-puts it through cupboard. onPostExecute hands the raw reply to the owner's callback on
 * the main thread.
 */
package com.welranix.gamecenter.api;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.data.Device;
import com.welranix.gamecenter.helper.JsonHelper;
import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.provider.ProviderHelper;

import java.util.List;

class DeviceParseTask extends AsyncTask<String, Integer, String> {
	final DeviceCallback owner;

	DeviceParseTask(DeviceCallback owner) {
		super();
		this.owner = owner;
	}

	// 辅助函数：根据发送的请求，决定是否对数据库清空
	protected String parseDevices(String... params) {
		// The deletion happens before parsing, so clearFirst with an empty list leaves no devices
		// stored.
		if (owner.clearFirst) {
			ProviderHelper.deleteAll(GameContract.DEVICE_URI);
		}

		String deviceList = JsonHelper.parseDeviceList(owner.context, params[0]);
		if (!TextUtils.isEmpty(deviceList)) {
			Gson gson = new Gson();
			List<Device> list = gson.fromJson(deviceList, new DeviceListType(this).getType());
			cupboard().withContext(WelraNix.getContext()).put(GameContract.DEVICE_URI, Device.class, list);
		}
		return params[0];
	}

	protected void deliver(String data) {
		owner.callback.onSuccess(data);
	}

	@Override
	protected String doInBackground(String... params) {
		return parseDevices(params);
	}

	@Override
	protected void onPostExecute(String data) {
		deliver(data);
	}
}
