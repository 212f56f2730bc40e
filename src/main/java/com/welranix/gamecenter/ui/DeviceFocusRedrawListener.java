/*
 * Scales the view by focus through AnimationUtils whenever focus changes, then posts an invalidate
 * on its root view so the window redraws.
 */
package com.welranix.gamecenter.ui;

import android.view.View;

import com.welranix.gamecenter.helper.AnimationUtils;

class DeviceFocusRedrawListener implements View.OnFocusChangeListener {

	final DeviceActivity deviceActivity;

	DeviceFocusRedrawListener(final DeviceActivity deviceActivity) {
		this.deviceActivity = deviceActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		AnimationUtils.animateScale(v, hasFocus);
		v.getRootView().postInvalidate();
	}
}
