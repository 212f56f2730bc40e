/*
 * Cupboard-mapped device entry with id, name, icon and detail image URLs, and a short description
 * stored under column shot_desc.
 */
package com.welranix.gamecenter.data;

import nl.qbusict.cupboard.annotation.Column;

public class Device {

	@Column("_id")
	private Long _id;
	@Column("id")
	public long id;
	@Column("name")
	public String name;
	@Column("iconURL")
	public String iconURL;
	@Column("detailImageURL")
	public String detailImageURL;
	@Column("shot_desc")
	public String shorDesc;
	
}
