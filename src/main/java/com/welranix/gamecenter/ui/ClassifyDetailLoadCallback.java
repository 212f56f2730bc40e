/*
 * Result of the category load request: on success a background task reads the stored categories
 * into the grid; on failure loading hides, the failure view shows and the refresh ends with 0.
 */
package com.welranix.gamecenter.ui;

import android.view.View;

import com.welranix.gamecenter.api.ResultCallback;

class ClassifyDetailLoadCallback implements ResultCallback<String> {

	private final ClassifyDetailActivity activity;
	
	ClassifyDetailLoadCallback(ClassifyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int code, String message) {
		activity.mLoadingView.setVisibility(View.GONE);
		activity.mCategoryFailed.setVisibility(View.VISIBLE);
		activity.mPullToRefreshClassifyView.onRefreshComplete(0);
	}

	@Override
	public void onSuccess(String result) {
		new ClassifyDetailCategoryTask(activity).execute();
	}
}
