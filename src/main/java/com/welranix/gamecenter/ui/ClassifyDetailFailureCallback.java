package com.welranix.gamecenter.ui;

import android.view.View;

import com.welranix.gamecenter.api.ResultCallback;

/**
 * A success loads the category grid from the local cursor. A failure shows the failed view, ends
 * the refresh with 0 and steps the offset back, so that the retry asks for the same page again.
 */
class ClassifyDetailFailureCallback implements ResultCallback<String> {

	private final ClassifyDetailActivity activity;
	
	ClassifyDetailFailureCallback(ClassifyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int code, String message) {
		activity.mLoadingView.setVisibility(View.GONE);
		activity.mCategoryFailed.setVisibility(View.VISIBLE);
		activity.mPullToRefreshClassifyView.onRefreshComplete(0);
		activity.mOffset -= activity.mLimit;
	}

	@Override
	public void onSuccess(String result) {
		new ClassifyDetailCategoryTask(activity).execute();
	}
}
