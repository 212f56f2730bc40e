/*
 * A ProgressBar that paints a centred white label at a text size of 24 pixels over the bar; the
 * label is either a caller's string or the progress as a percentage.
 */
package com.welranix.gamecenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class InnoProgressBar extends ProgressBar {
	Paint paint;
	/**
	 * Starts empty, so no label is painted until setText runs.
	 */
	String text = "";
	/**
	 * Holds the label replaced by the last non-empty setText call.
	 */
	String previousText = "";
	
	public InnoProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public InnoProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public InnoProgressBar(Context context) {
		super(context);
		initPaint();
	}
	
	private void initPaint(){
		paint = new Paint();
		paint.setColor(Color.WHITE);		
		paint.setTextSize(24);
	}

	
	private void setText(int progress){
		// Scales to a percent of getMax(): progress 37 with max 50 gives 37 * 100 / 50 = 74, shown
		// as 74%.
		this.text = String.valueOf(progress * 100 / this.getMax()) + "%";
	}

	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);		
		Rect bounds = new Rect();
		this.paint.getTextBounds(text, 0, text.length(), bounds);		
		// Text bounds are measured from the drawing origin, so subtracting their centre from the
		// view's centre centres the text both ways. For height 40 and bounds top -17, bottom 0,
		// centerY is -9 and y is 29.
		int x = this.getWidth()/2 - bounds.centerX(); 
		int y = this.getHeight()/2 - bounds.centerY(); 		
		canvas.drawText(this.text, x, y, paint);		
	}
	
	public synchronized void setProgress(int progress) {			
		super.setProgress(progress);
	}
	
	public void setText(String text){
		// A null or empty string falls back to the percentage of the current progress.
		if(TextUtils.isEmpty(text)){
			setText(this.getProgress());
		}else{
			previousText = this.text;
			this.text = text;			
		}
		// postInvalidate lets this be called off the UI thread.
		postInvalidate();
	}
}
