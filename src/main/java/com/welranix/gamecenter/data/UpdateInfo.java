/*
 * Update response fields; isUpdate starts at -1 until it is set.
 */
package com.welranix.gamecenter.data;

public class UpdateInfo {

	public String url;
	public int versionCode;
	public String versionName;
	public String description;
	public int    statusCode;
	public String updateFile;
	public int    isUpdate = -1;
}
