/*
 * Parses the detail response with Gson into the activity's mDetail and shows it, or switches to
 * the failure view and focuses its button.
 */
package com.welranix.gamecenter.ui;

import android.view.View;

import com.google.gson.Gson;
import com.welranix.gamecenter.data.Detail;
import com.welranix.gamecenter.api.ResultCallback;

class DetailResultCallback implements ResultCallback<String> {
	
	private final DetailActivity activity;
	
	DetailResultCallback(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int code, String message) {
		activity.hideProgress();
		activity.mGameDetailView.setVisibility(View.GONE);
        activity.mGameDetailFailed.setVisibility(View.VISIBLE);
        activity.mDetailFailedButton.requestFocus();
    }

	@Override
	public void onSuccess(String result) {
		activity.mDetail = new Gson().fromJson(result, Detail.class);
		// Views update only while the activity is resumed and the status code is 0; otherwise the
		// failure path runs with that status code.
		if (activity.isResumed && activity.mDetail.statusCode == 0) {
	        activity.updateViews();
	        activity.hideProgress();
		} else {
			onFailure(activity.mDetail.statusCode, "");
		}
	}

}
