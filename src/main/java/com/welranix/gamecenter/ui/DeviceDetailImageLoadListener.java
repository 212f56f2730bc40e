/*
 * Implements ac from the Volley toolbox: its a(ImageView) makes the detail activity's mImageView
 * visible and hides mImageLoading and mLoadingText.
 */
package com.welranix.gamecenter.ui;

import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.ac;

class DeviceDetailImageLoadListener implements ac {
	
	final DeviceDetailActivity detailActivity;
	
	DeviceDetailImageLoadListener(final DeviceDetailActivity detailActivity){
		this.detailActivity=detailActivity;
	}

	@Override
	public void a(ImageView view) {
		detailActivity.mImageView.setVisibility(View.VISIBLE);
		detailActivity.mImageLoading.setVisibility(View.GONE);
		detailActivity.mLoadingText.setVisibility(View.GONE);
	}
}
