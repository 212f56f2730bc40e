/*
 * Image listener for user center cards that loads each URL into its ImageView through the shared
 * Universal Image Loader instance.
 */
package com.welranix.gamecenter.ui;

import android.widget.ImageView;

import com.welranix.gamecenter.widget.LoadImageListener;
import com.nostra13.universalimageloader.core.ImageLoader;

class UserCenterImageLoader implements LoadImageListener {
	
	private final UserCenterPopularAdapter adapter;
	
	UserCenterImageLoader(UserCenterPopularAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onLoadImage(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

}
