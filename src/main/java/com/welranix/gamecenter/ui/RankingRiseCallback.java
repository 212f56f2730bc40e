/*
 * Result of the rise ranking request. On success it reads the stored rows from the provider into
 * the ranking grid, creating the adapter on first use and swapping its cursor after that. On
 * failure it shows the failure view and focuses its button. Both paths end the pull-to-refresh,
 * with 1 on success and 0 on failure.
 */
package com.welranix.gamecenter.ui;

import android.database.Cursor;
import android.view.View;

import com.welranix.gamecenter.api.ResultCallback;
import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.provider.ProviderHelper;
import com.welranix.gamecenter.widget.SmallRankingAdapter;

class RankingRiseCallback implements ResultCallback<String> {
	
	private final RankingListActivity activity;
	
	RankingRiseCallback(RankingListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFailure(int code, String message) {
		activity.mLoadingView.setVisibility(View.GONE);
		activity.mRankingFailedView.setVisibility(View.VISIBLE);
		
		activity.mRankingFailedButton.requestFocus();
		activity.mPullToRefreshView.onRefreshComplete(0);
	}

	@Override
	public void onSuccess(String result) {
		Cursor cursor = ProviderHelper.getCursor(GameContract.RIESE_URI);
        if (activity.mRankingAdapter == null) {
        	activity.mRankingAdapter = new SmallRankingAdapter(activity.mContext, cursor, false);
        	activity.mRankingGridView.setAdapter(activity.mRankingAdapter);
        } else {
        	activity.mRankingAdapter.changeCursor(cursor);
        }
        activity.mPullToRefreshView.onRefreshComplete(1);
        // The provider helper judges completion from this cursor against mOffset.
        activity.mIsCompleted = ProviderHelper.isCountLessThan(cursor, activity.mOffset);
        activity.showLoading(false);
	}

}
