/*
 * One ranked game: id, name, package, version code and name, and star rating.
 */
package com.welranix.gamecenter.data;

import android.provider.BaseColumns;

public class Ranking implements BaseColumns {
	public long id;
	public String name;
	public String packageName;
	public int versionCode;
	public String versionName;
	public float stars;
	/**
	 * 下载次数
	 */
	public long downloadTimes;
}
