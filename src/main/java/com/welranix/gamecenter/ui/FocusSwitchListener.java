/*
 * Swaps a pair of views with focus: the focused view shows while the owner has focus, and the
 * normal view shows otherwise. The owning view is then scaled and its root redrawn.
 */
package com.welranix.gamecenter.ui;

import android.view.View;

import com.welranix.gamecenter.helper.AnimationUtils;

class FocusSwitchListener implements View.OnFocusChangeListener {
	final View normalView;
	final View focusedView;
	final DeviceActivity deviceActivity;

	FocusSwitchListener(final DeviceActivity deviceActivity, View normalView,
			View focusedView) {
		this.deviceActivity = deviceActivity;
		this.normalView = normalView;
		this.focusedView = focusedView;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Exactly one of the pair is visible at a time, and GONE also drops the hidden one from
		// layout.
		if (hasFocus) {
			normalView.setVisibility(View.GONE);
			focusedView.setVisibility(View.VISIBLE);
		} else {
			normalView.setVisibility(View.VISIBLE);
			focusedView.setVisibility(View.GONE);
		}
		AnimationUtils.animateScale(view, hasFocus);
		view.getRootView().postInvalidate();
	}
}
