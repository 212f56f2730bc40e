/*
 * Callback with no arguments, used to signal that some operation has finished.
 */
package com.welranix.gamecenter.widget;

public interface OnCompleteListener {
	void onComplete();
}
