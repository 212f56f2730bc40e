/*
 * Cupboard-mapped row holding a server id, a name and a URL.
 */
package com.welranix.gamecenter.data;

import android.provider.BaseColumns;

import nl.qbusict.cupboard.annotation.Column;

public class GetCategory implements BaseColumns {

	@Column("_id")
	private Long _id;
	@Column("id")
	public long id;
	@Column("name")
	public String name;
	@Column("url")
	public String url;
	
}
