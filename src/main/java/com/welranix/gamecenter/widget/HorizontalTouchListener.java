/*
 * Passes every touch event on its view to the list's gesture detector, and returns the detector's
 * result as whether the event was consumed.
 */
package com.welranix.gamecenter.widget;

import android.view.MotionEvent;
import android.view.View;

class HorizontalTouchListener implements View.OnTouchListener {

	final HorizontalListView listView;
	
	HorizontalTouchListener(HorizontalListView listView) {
		this.listView = listView;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return listView.gestureDetector.onTouchEvent(event);
	}

}
