/*
 * Pairs a status code with a list of Device entries.
 */
package com.welranix.gamecenter.data;

import java.util.List;

public class DevicesList {

	public int statusCode;
	public List<Device> deviceList;
}
