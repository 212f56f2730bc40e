/*
 * Image callback for the setup wizard that shows each loaded bitmap in the activity's image
 * switcher, wrapped in a BitmapDrawable with the activity's resources. Other events keep the base
 * class's behaviour.
 */
package com.welranix.gamecenter.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class SetupWizardImageLoadListener extends SimpleImageLoadingListener {

	private final SetupWizardActivity activity;
	
	SetupWizardImageLoadListener(SetupWizardActivity activity){
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		activity.mImageSwitcher.setImageDrawable(new BitmapDrawable(activity.getResources(), loadedImage));
	}
}
