/*
 * Image-view callback that, when called, posts an invalidate of the whole view hierarchy that
 * contains the icon.
 */
package com.welranix.gamecenter.widget;

import android.widget.ImageView;

import com.android.volley.toolbox.ac;

class IconInvalidateListener implements ac {

	final InnoIcon icon;
	
	IconInvalidateListener(InnoIcon icon) {
		this.icon = icon;
	}
	
	@Override
	public void a(ImageView imageView) {
		icon.getRootView().postInvalidate();
	}

}
