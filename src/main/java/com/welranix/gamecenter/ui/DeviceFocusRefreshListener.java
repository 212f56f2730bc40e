/*
 * Each focus change scales the view up when focused and down when not, then asks the root view to
 * redraw on a later frame.
 */
package com.welranix.gamecenter.ui;

import android.view.View;

import com.welranix.gamecenter.helper.AnimationUtils;

class DeviceFocusRefreshListener implements View.OnFocusChangeListener {
	final DeviceActivity deviceActivity;

	DeviceFocusRefreshListener(final DeviceActivity deviceActivity) {
		this.deviceActivity = deviceActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		AnimationUtils.animateScale(v, hasFocus);
		v.getRootView().postInvalidate();
	}
}
