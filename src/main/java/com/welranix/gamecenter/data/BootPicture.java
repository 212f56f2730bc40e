/*
 * Cupboard-mapped picture record with a type, a URL and begin and end times, compared by value.
 */
package com.welranix.gamecenter.data;

import nl.qbusict.cupboard.annotation.Column;

public class BootPicture {

	@Column("_id")
	private Long _id;
	@Column("type")
	public int type;
	@Column("url")
	public String url;
	@Column("beginTime")
	public long beginTime;
	@Column("endTime")
	public long endTime;

	@Override
	public boolean equals(Object o) {
		if(o != null && o instanceof BootPicture){
			BootPicture b = (BootPicture)o;
			// Compares every mapped field except the private _id, so two stored copies match; the
			// argument's url must be non-null.
			if(this.type == b.type && b.url.equals(this.url) && b.beginTime == this.beginTime&& b.endTime == this.endTime){
				return true;
			}
		}
		return false;
	}
}
