package com.welranix.gamecenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * Vertical container around a grid (the first AdapterView child). When the user moves past the end
 * of the grid, by DPAD_DOWN on its last row or by pulling up while its last item is shown, the
 * footer listener is asked once for the next page. No further request is sent until the owner reports the load done through
 * onFooterRefreshComplete or onRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	private OnFooterRefreshListener footerListener;
	private boolean footerRefreshing;
	AdapterView<?> adapterView;
	private float downY;
	private final int touchSlop;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount() && adapterView == null; i++) {
			if (getChildAt(i) instanceof AdapterView) {
				adapterView = (AdapterView<?>) getChildAt(i);
			}
		}
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/**
	 * Ends a footer request. The owners pass 0 when there is nothing more to load.
	 */
	public void onFooterRefreshComplete(int state) {
		footerRefreshing = false;
	}

	/**
	 * Ends a request once its load has come back; the owners pass 0 after a failure and 1 (or the
	 * row count) after a success.
	 */
	public void onRefreshComplete(int state) {
		footerRefreshing = false;
	}

	/**
	 * Returns false when no listener takes the request.
	 */
	boolean dispatchFooterRefresh() {
		if (footerListener == null) {
			return false;
		}
		footerListener.onFooterRefresh(this);
		return true;
	}

	private void requestFooterRefresh() {
		if (!footerRefreshing) {
			// Set first: the listener may call onFooterRefreshComplete before it returns.
			footerRefreshing = true;
			if (!dispatchFooterRefresh()) {
				footerRefreshing = false;
			}
		}
	}

	/**
	 * True when the grid holds focus and its selection is on the last row.
	 */
	private boolean isOnLastRow() {
		if (adapterView == null || !adapterView.hasFocus()) {
			return false;
		}
		int selected = adapterView.getSelectedItemPosition();
		int columns = adapterView instanceof GridView ? Math.max(1, ((GridView) adapterView).getNumColumns()) : 1;
		return selected >= 0 && selected / columns == (adapterView.getCount() - 1) / columns;
	}

	/**
	 * True when the last item is shown down to its bottom edge.
	 */
	private boolean isAtEnd() {
		if (adapterView == null || adapterView.getCount() == 0
				|| adapterView.getLastVisiblePosition() != adapterView.getCount() - 1) {
			return false;
		}
		View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
		return last != null && last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Checked before the grid moves its selection.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
				&& isOnLastRow()) {
			requestFooterRefresh();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Watched here rather than intercepted: the grid keeps the gesture and stops interception
		// once it scrolls.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (dy < -touchSlop && isAtEnd()) {
				requestFooterRefresh();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
