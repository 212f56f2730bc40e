/*
 * Detail record for one package: metadata, download URL, install flag, status code and screenshot
 * entries that each hold one image string.
 */
package com.welranix.gamecenter.data;

import android.provider.BaseColumns;

import java.util.List;

public class Detail implements BaseColumns {

	public String name;
	public String versionName;
	public int versionCode;
	public long downloadTimes;
	public int authorised;

	public String icon;
	public float stars;

	public long size;
	public String description;
	public String packageName;
	public long updateTime;
	public int support;
	public String type;
	public long id;
	public String url;
	public boolean isInstalled;
	public int statusCode;
	public List<DImage> screenshotList;

	/**
	 * Non-static inner class, so each instance belongs to an enclosing Detail.
	 */
	public class DImage{
		public String image;
	}

}
