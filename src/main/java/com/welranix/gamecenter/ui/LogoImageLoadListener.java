/*
 * Image callback for the logo screen that shows each loaded bitmap in the image switcher. When
 * isLogo is false, it also sends a delayed ACTIVITY_START message to the activity's handler.
 * Start, failure and cancel do nothing.
 */
package com.welranix.gamecenter.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class LogoImageLoadListener extends SimpleImageLoadingListener {

	private final LogoActivity activity;
	
	LogoImageLoadListener(LogoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		activity.mImageSwitcher.setImageDrawable(new BitmapDrawable(activity.getResources(), loadedImage));
		if (!activity.isLogo) {
			// Waits 500 ms after the image is shown before the handler acts.
			activity.mHandler.sendEmptyMessageDelayed(LogoActivity.ACTIVITY_START, 500L);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
