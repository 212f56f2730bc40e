package com.welranix.gamecenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * PullToRefreshView for the classify and latest-games grids: its footer requests go to the Classify
 * listener (to the plain one when none is set), and the grid's scroll state is passed on to an
 * OnScrollStateListener.
 */
public class PullToRefreshClassifyView extends PullToRefreshView implements AbsListView.OnScrollListener {

	private OnClassifyFooterRefreshListener footerListener;
	private OnScrollStateListener scrollStateListener;

	public PullToRefreshClassifyView(Context context) {
		this(context, null);
	}

	public PullToRefreshClassifyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (adapterView instanceof AbsListView) {
			((AbsListView) adapterView).setOnScrollListener(this);
		}
	}

	public void setOnFooterRefreshListener(OnClassifyFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void setOnScrollStateChangedListener(OnScrollStateListener listener) {
		scrollStateListener = listener;
	}

	@Override
	boolean dispatchFooterRefresh() {
		if (footerListener == null) {
			return super.dispatchFooterRefresh();
		}
		footerListener.onFooterRefresh(this);
		return true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollStateListener != null) {
			scrollStateListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
