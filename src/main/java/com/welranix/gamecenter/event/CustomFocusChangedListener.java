package com.welranix.gamecenter.event;

import android.graphics.Rect;
import android.view.View;

/**
 * Receives a view's onFocusChanged, with the view itself, from views that forward it to their
 * owner.
 */
public interface CustomFocusChangedListener {
	void onFocusChanged(View view, boolean hasFocus, int direction, Rect previouslyFocusedRect);
}
