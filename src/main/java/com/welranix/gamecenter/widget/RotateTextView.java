package com.welranix.gamecenter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welranix.gamecenter.R;

/**
 * A TextView whose text is drawn turned about the view's centre, for the name labels on the
 * category and recommend cards. The angle comes from the "degrees" attribute (clockwise; by
 * default a slight upward tilt of 10 degrees); only the text turns: the background, the view's
 * bounds and its measuring stay those of a plain TextView.
 */
public class RotateTextView extends TextView {

	private float degrees = -10f;

	public RotateTextView(Context context) {
		this(context, null);
	}

	public RotateTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public RotateTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotateTextView);
			degrees = a.getFloat(R.styleable.RotateTextView_degrees, degrees);
			a.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// The canvas is already shifted by the scroll (a single line scrolls far to the right).
		canvas.rotate(degrees, getScrollX() + getWidth() / 2f, getScrollY() + getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
