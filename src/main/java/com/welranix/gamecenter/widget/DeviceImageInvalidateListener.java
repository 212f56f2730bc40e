/*
 * Image-view callback that, when called, posts an invalidate of the whole view hierarchy that
 * contains the device frame, so the redraw happens on the UI thread.
 */
package com.welranix.gamecenter.widget;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.toolbox.ac;

class DeviceImageInvalidateListener implements ac {

	final DeviceImageAdapter adapter;
	final FrameLayout layout;
	
	DeviceImageInvalidateListener(DeviceImageAdapter adapter, FrameLayout layout) {
		this.adapter = adapter;
		this.layout = layout;
	}
	
	@Override
	public void a(ImageView imageView) {
		layout.getRootView().postInvalidate();
	}

}
