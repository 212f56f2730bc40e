package com.welranix.gamecenter.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

class LogoHandler extends Handler {
	
	private final LogoActivity activity;
	
	LogoHandler(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Message 1 loads the recommend image or falls back to 2. Message 2 opens home and
		// finishes. Message 3 shows the start view.
		switch(msg.what) {
		case LogoActivity.ACTIVITY_LOGO: {
			String url = activity.getRecommendUrl();
			if (!TextUtils.isEmpty(url)) {
				// With isLogo false, the image listener posts message 3 once this image has
				// loaded, even at once from the memory cache.
				activity.isLogo = false;
				ImageLoader.getInstance().loadImage(url, activity.mImageListener);
				break;
			}
			// no recommend image, go straight to the home screen
			sendEmptyMessage(LogoActivity.ACTIVITY_POPULAR);
		} break;
		case LogoActivity.ACTIVITY_POPULAR: {
			LogoActivity.actionHomeActivity(activity);
			activity.finish();
		} break;
		case LogoActivity.ACTIVITY_START: {
			activity.mLogoStartView.setVisibility(View.VISIBLE);
		} break;
		}
	}
}
