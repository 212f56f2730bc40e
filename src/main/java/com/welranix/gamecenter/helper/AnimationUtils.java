/*
 * Static helpers that animate card views: slideView shifts a view sideways and keeps it there, and
 * the scale helpers grow a focused view around its centre and drop the scaling when focus leaves.
 * Every scale call ends up in animateScaleRange.
 */
package com.welranix.gamecenter.helper;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {
	public static void slideView(View view, float fromX, float toX,AnimationCallback callback) {

		TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
		animation.setInterpolator(new DecelerateInterpolator());
		// Zero duration makes the shift take effect at once, and fill-after keeps the view drawn
		// at toX afterwards.
		animation.setDuration(0L);
		animation.setStartOffset(0);
		animation.setAnimationListener(new AnimationListener(callback,view,toX,fromX));
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		animation.setFillBefore(false);
		view.startAnimation(animation);

	}

	public static void animateScale(View view, boolean focus) {
		animateScaleTo(view, focus, 1.08f);
	}

	public static void animateScaleTo(View view, boolean focus, float toscale) {
		animateScaleRange(view, focus, 1f, toscale);
	}

	public static void animateScaleRange(View view, boolean focus, float from,
			float to) {
		if (focus) {

			ScaleAnimation animation = new ScaleAnimation(from, to, from, to,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);

			animation.setDuration(100);
			view.setAnimation(animation);
			animation.setFillEnabled(true);
			animation.setFillAfter(true);
			animation.setFillBefore(false);
			animation.startNow();

		} else {
			// Removing the animation lets the view draw at its unscaled size again.
			view.clearAnimation();

		}

	}
}
