/*
 * A LinearLayout that draws its focused child a second time after the normal pass, so that child
 * appears above overlapping siblings.
 */
package com.welranix.gamecenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class InnoLinearLayout extends LinearLayout {
	private int focusIndex;
	
	public InnoLinearLayout(Context context) {
		super(context);
	}

	public InnoLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public InnoLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		// super draws every child, including the focused one; the extra draw below paints it again
		// on top.
		super.dispatchDraw(canvas);
		if(this.getFocusedChild() != null){
			this.drawChild(canvas, getFocusedChild(), getFocusedChild().getDrawingTime());
		}
	}

	/**
	 * focusIndex and the last position trade places; the other positions keep their index.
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
}
