/*
 * Callback that receives the new ScrollState whenever a scroll state change is reported.
 */
package com.welranix.gamecenter.widget;

public interface OnScrollStateChangeListener {
	public void onScrollStateChanged(ScrollState state);
}
