/*
 * On every focus change, scales the view up or down by its focus state through AnimationUtils,
 * then schedules a redraw of the whole root view.
 */
package com.welranix.gamecenter.ui;

import android.view.View;

import com.welranix.gamecenter.helper.AnimationUtils;

class DeviceFocusHighlightListener implements View.OnFocusChangeListener {
	final DeviceActivity deviceActivity;

	DeviceFocusHighlightListener(final DeviceActivity deviceActivity) {
		this.deviceActivity = deviceActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		AnimationUtils.animateScale(v, hasFocus);
		v.getRootView().postInvalidate();
	}
}
