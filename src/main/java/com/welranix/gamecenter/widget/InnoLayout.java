/*
 * A RelativeLayout that paints its focused child after all other children, so the focused child
 * overlaps its neighbours, and redraws whenever focus moves between children.
 */
package com.welranix.gamecenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class InnoLayout extends RelativeLayout {
	private int focusIndex;
	
	public InnoLayout(Context context) {
		this(context, null);
	}

	public InnoLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InnoLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		// Replaces the default drawing loop: children that are not focused are drawn in index
		// order, then the focused child, if any, is drawn last.
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child != getFocusedChild()) {				
				drawChild(canvas, child, child.getDrawingTime());
			}
		}
		// 最后绘制获得焦点的子视图,使其显示在最上层
		final View child = getFocusedChild();
		if (child != null) {
			drawChild(canvas, child, child.getDrawingTime());
		}
	}

	/**
	 * Swaps focusIndex with the last position and leaves the others alone: with 5 children and
	 * focusIndex 2, position 2 returns 4 and position 4 returns 2. With no children, or with
	 * focusIndex -1, the order is unchanged.
	 */
	protected int getChildDrawingOrder(int childCount, int i) {
		if (childCount <= 0 || focusIndex == -1) {
			return i;
		}
		if (i == focusIndex) {
			i = childCount - 1;
		} else if (i == childCount - 1) {
			i = focusIndex;
		}
		return i;
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
      	// The redraw lets the newly focused child be painted on top.
      	postInvalidate();
	}
}
