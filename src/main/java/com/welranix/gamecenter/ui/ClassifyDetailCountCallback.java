/*
 * Shows the category's item count in brackets and stores it as mCount; on failure it clears the
 * count, hides loading and shows the failure view.
 */
package com.welranix.gamecenter.ui;

import android.view.View;

import com.welranix.gamecenter.api.ResultCallback;

class ClassifyDetailCountCallback implements ResultCallback<String> {

	private final ClassifyDetailActivity activity;
	
	ClassifyDetailCountCallback(ClassifyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int code, String message) {
		activity.mCountView.setText("");
		activity.mLoadingView.setVisibility(View.GONE);
		activity.mCategoryFailed.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(String result) {
		if(result != null) {
			activity.mCountView.setText("("+result+")");
			try{
				// For a result of "24", the view reads (24) and mCount becomes 24.
				activity.mCount = Integer.parseInt(result);
			} catch(Exception e){
				// keep the previous count if the result is not a number
			}
		}
	}
}
