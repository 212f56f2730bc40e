/*
 * Cupboard-mapped package entry with id, name, package, version, downloads, stars and an icon URL;
 * image is held in memory only.
 */
package com.welranix.gamecenter.data;

import nl.qbusict.cupboard.annotation.Column;
import nl.qbusict.cupboard.annotation.Ignore;

public class Times {

	@Column("_id")
	private Long _id;
	@Column("id")
	public long id;
	@Column("name")
	public String name;
	@Column("packagename")
	public String packageName;
	@Column("versionCode")
	public int versionCode;
	@Column("versionName")
	public String versionName;
	@Column("downloadTimes")
	public long downloadTimes;
	@Column("icon")
	public String icon;
	@Ignore
	public Image image;
	@Column("stars")
	public float stars;

	/**
	 * Copies image.url into icon, the stored column; image must be non-null.
	 */
	public void synchro() {
		this.icon = this.image.url;
	}

}
