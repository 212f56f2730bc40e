/*
 * On success the reply data is ignored and a new LatestGamesLoadTask is started for the activity.
 * On failure the loading view is hidden, the failed view is shown and the pull-to-refresh view is
 * told the refresh finished with 0.
 */
package com.welranix.gamecenter.ui;

import android.view.View;

import com.welranix.gamecenter.api.ResultCallback;

class LatestGamesLoadCallback implements ResultCallback<String> {
    final LatestGamesActivity activity;

    LatestGamesLoadCallback(LatestGamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String err) {
        activity.mLoadingView.setVisibility(View.GONE);
        activity.mCategoryFailed.setVisibility(View.VISIBLE);
        activity.mPullToRefreshClassifyView.onRefreshComplete(0);
    }

    @Override
    public void onSuccess(String data) {
        new LatestGamesLoadTask(activity).execute();
    }
}
