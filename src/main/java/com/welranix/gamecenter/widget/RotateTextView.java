package com.welranix.gamecenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text is drawn turned about the view's centre, for the name labels on the
 * category and recommend cards, with a slight upward tilt of 10 degrees; only the text turns: the
 * background, the view's bounds and its measuring stay those of a plain TextView.
 */
public class RotateTextView extends TextView {

	private static final float DEGREES = -10f;

	public RotateTextView(Context context) {
		this(context, null);
	}

	public RotateTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public RotateTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// The canvas is already shifted by the scroll (a single line scrolls far to the right).
		canvas.rotate(DEGREES, getScrollX() + getWidth() / 2f, getScrollY() + getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
