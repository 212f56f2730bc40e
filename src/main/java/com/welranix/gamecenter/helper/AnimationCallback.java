/*
 * Receives animation events as codes: 0 for start, 1 for repeat, 2 for end.
 */
package com.welranix.gamecenter.helper;

import android.view.animation.Animation;

public interface AnimationCallback {

	public void onAnimationEvent(int what, Animation animation);
}
