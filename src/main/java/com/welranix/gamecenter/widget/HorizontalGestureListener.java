/*
 * Turns gestures from the list's detector into list actions. Down and fling go straight to the
 * list. A scroll moves the list's offset and asks for layout. Taps and long presses are mapped to
 * the child under the finger. Each of these last three handlers first clears the pressed child,
 * and touchBlocked suppresses the item and click callbacks.
 */
package com.welranix.gamecenter.widget;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {

	final HorizontalListView listView;
	
	HorizontalGestureListener(HorizontalListView listView) {
		this.listView = listView;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return listView.handleDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return listView.handleFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		listView.clearPressedChild();
		
		final int index = listView.getChildIndexAt((int)e.getX(), (int)e.getY());
		if (index >= 0 && !listView.touchBlocked) {
			final View child = listView.getChildAt(index);
			final AdapterView.OnItemLongClickListener listener = listView.getOnItemLongClickListener();
			if (listener != null) {
				// The child index counts from the first visible child, so adding firstPosition
				// gives the adapter position. For example, index 1 with firstPosition 10 is item
				// 11.
				final int id = listView.firstPosition + index;
				if (listener.onItemLongClick(listView, child, id, listView.adapter.getItemId(id))) {
					// Haptic feedback is played only when the listener reports that it consumed
					// the long press.
					listView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
				}
			}
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		listView.setTouching(true);
		listView.setCurrentScrollState(ScrollState.SCROLL_STATE_TOUCH_SCROLL);
		
		listView.clearPressedChild();
		
		// nextX takes the truncated distance, while handleScrollDelta gets the rounded one. For a
		// distanceX of 2.6, nextX grows by 2 but the delta passed is 3.
		listView.nextX += (int) distanceX;
		listView.handleScrollDelta(Math.round(distanceX));
		
		listView.requestLayout();

		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		listView.clearPressedChild();
		
		final AdapterView.OnItemClickListener listener = listView.getOnItemClickListener();
		final int index = listView.getChildIndexAt((int)e.getX(), (int)e.getY());
		if (index >= 0 && !listView.touchBlocked) {
			final View child = listView.getChildAt(index);
			final int id = listView.firstPosition + index;
			// The tap is reported consumed only when an item listener exists. Without one, a tap
			// on an item falls through to the list-wide click listener.
			if (listener != null) {
				listener.onItemClick(listView, child, id, listView.adapter.getItemId(id));
				return true;
			}
		}
		
		// This is reached when the tap hit no child, or when there is no item listener. The method
		// still returns false after calling the list listener.
		if (listView.clickListener != null && !listView.touchBlocked) {
			listView.clickListener.onClick(listView);
		}
		
		return false;
	}

}
