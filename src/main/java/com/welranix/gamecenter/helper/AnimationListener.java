/*
 * Forwards an animation's start, repeat and end to an AnimationCallback as codes 0, 1 and 2. When
 * the animation ends, it moves the view by toX minus fromX through a real layout change.
 */
package com.welranix.gamecenter.helper;

import android.view.View;
import android.view.animation.Animation;

final class AnimationListener implements Animation.AnimationListener {
	final AnimationCallback callback;
	final View view;
	final float fromX;
	final float toX;

	/**
	 * Parameter order is toX before fromX.
	 */
	AnimationListener(AnimationCallback callback,View view,float toX,float fromX) {
		super();
		this.callback = callback;
		this.view=view;
		this.fromX=fromX;
		this.toX=toX;
	}

	@Override
	public void onAnimationEnd(Animation animation ) {
		callback.onAnimationEvent(2, animation);
		// Example: left 30, fromX 0 and toX 120 give a new left of 150.
		int left = view.getLeft()+ (int) (toX-fromX);
		int top = view.getTop();
		int width = view.getWidth();
		int height = view.getHeight();

		view.clearAnimation();

		view.layout(left, top, left + width, top + height);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		callback.onAnimationEvent(1, animation);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		callback.onAnimationEvent(0, animation);
	}
}
