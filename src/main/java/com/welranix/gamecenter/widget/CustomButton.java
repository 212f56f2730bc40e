package com.welranix.gamecenter.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welranix.gamecenter.event.CustomFocusChangedListener;
import com.welranix.gamecenter.helper.Logger;

public class CustomButton extends TextView{
	
	
	private CustomFocusChangedListener focusChangedListener;

	public CustomButton(Context context) {
		this(context, null);
	}

	public CustomButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	/**
	 * After the base class has handled it, forwards every focus change, with this button as the
	 * view, to the one registered listener. With none set it only logs.
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		Logger.debug("onFocusChanged focused:" + focused + " direction:" + direction
				+ " previouslyFocusedRect:" + previouslyFocusedRect);
		if(focusChangedListener!=null){
			focusChangedListener.onFocusChanged(this, focused, direction, previouslyFocusedRect);
		}
	}
	
	/**
	 * Replaces any earlier listener. Passing null stops forwarding.
	 */
	public void setOnCustomFocusChangedListener(CustomFocusChangedListener focusChangedListener){
		this.focusChangedListener = focusChangedListener;
	}

}
