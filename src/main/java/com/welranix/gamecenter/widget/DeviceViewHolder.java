/*
 * Per-row holder kept in a device frame's tag, so bindView can reach the image view without
 * searching the layout again.
 */
package com.welranix.gamecenter.widget;

import com.android.volley.toolbox.NetworkImageView;

class DeviceViewHolder {
	final DeviceImageAdapter adapter;
	public NetworkImageView imageView;
	
	DeviceViewHolder(DeviceImageAdapter adapter) {
		this.adapter = adapter;
	}
}
