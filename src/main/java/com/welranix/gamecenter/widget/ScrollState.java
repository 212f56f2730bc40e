/*
 * The three scroll phases: idle, scrolling under a finger, and flinging after release.
 */
package com.welranix.gamecenter.widget;

public enum ScrollState {
	SCROLL_STATE_IDLE,
	SCROLL_STATE_TOUCH_SCROLL,
	SCROLL_STATE_FLING
}
