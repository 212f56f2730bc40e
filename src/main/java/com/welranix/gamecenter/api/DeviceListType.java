/*
 * Captures List<Device>, so Gson in DeviceParseTask builds typed Device objects from the extracted
 * array.
 */
package com.welranix.gamecenter.api;

import com.google.gson.reflect.TypeToken;
import com.welranix.gamecenter.data.Device;

import java.util.List;

class DeviceListType extends TypeToken<List<Device>> {
	@SuppressWarnings("unused")
	final DeviceParseTask owner;

	DeviceListType(DeviceParseTask owner) {
		super();
		this.owner = owner;
	}
}
