/*
 * Cupboard-mapped row for one locally tracked package: metadata, download URL and file path, total
 * and current size, and an int install flag. PackageHelper reads it by the id column, installs
 * from path and fills in packageName when it is empty.
 */
package com.welranix.gamecenter.data;

import nl.qbusict.cupboard.annotation.Column;
import nl.qbusict.cupboard.annotation.Ignore;

public class Mine {

	@Column("_id")
	private Long _id;
	@Column("id")
	public long id;
	@Deprecated
	public long serverid;
	@Column("name")
	public String name;
	@Column("versionName")
	public String versionName;
	@Column("versionCode")
	public int versionCode;
	@Column("downloadTimes")
	public long downloadTimes;
	@Column("authorised")
	public int authorised;

	@Column("icon")
	public String icon;
	@Column("stars")
	public float stars;

	@Column("description")
	public String description;
	@Column("size")
	public long size;
	@Column("packagename")
	public String packageName;
	@Column("updateTime")
	public long updateTime;
	@Column("support")
	public int support;
	@Column("type")
	public String type;
	@Column("url")
	public String url;
	@Column("path")
	public String path;

	/**
	 * Excluded from storage, so it is never saved with the row.
	 */
	@Ignore
	public int statusCode;
	@Column("totalsize")
	public long totalsize;
	@Column("currentsize")
	public long currentsize;
	@Column("is_installed")
	public int is_installed;
}
