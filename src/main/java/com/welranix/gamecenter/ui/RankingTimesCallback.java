/*
 * Handles the times ranking request. A failure shows the failure view, focuses its button and ends
 * the refresh with 0. A success reads the rows and fills the shared ranking grid, then hides
 * loading.
 */
package com.welranix.gamecenter.ui;

import android.database.Cursor;
import android.view.View;

import com.welranix.gamecenter.api.ResultCallback;
import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.provider.ProviderHelper;
import com.welranix.gamecenter.widget.SmallRankingAdapter;

/**
 * Same flow as the rise callback, but the grid is filled from the TIMES_URI cursor.
 */
class RankingTimesCallback implements ResultCallback<String> {
	
	private final RankingListActivity activity;
	
	RankingTimesCallback(RankingListActivity activity){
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
		Cursor cursor = ProviderHelper.getCursor(GameContract.TIMES_URI);
		// Shares mRankingAdapter with the rise callback, so whichever runs first creates it and
		// later results only swap the cursor.
		if (activity.mRankingAdapter == null) {
        	activity.mRankingAdapter = new SmallRankingAdapter(activity.mContext, cursor, false);
        	activity.mRankingGridView.setAdapter(activity.mRankingAdapter);
        } else {
        	activity.mRankingAdapter.changeCursor(cursor);
        }
		
        activity.mPullToRefreshView.onRefreshComplete(cursor.getCount());
        activity.mPullToRefreshView.onRefreshComplete(1);
        
        // mIsCompleted is set from this cursor and mOffset before loading hides.
        activity.mIsCompleted = ProviderHelper.isCountLessThan(cursor, activity.mOffset);
        activity.showLoading(false);
	}

}
