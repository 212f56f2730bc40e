/*
 * Shows the game count on the latest-games screen. On failure the count is blanked and the failed
 * view replaces the loading view.
 */
package com.welranix.gamecenter.ui;

import android.view.View;

import com.welranix.gamecenter.api.ResultCallback;

class LatestGamesCountCallback implements ResultCallback<String> {
    final LatestGamesActivity activity;

    LatestGamesCountCallback(LatestGamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String err) {
        activity.mCountView.setText("");
        activity.mLoadingView.setVisibility(View.GONE);
        activity.mCategoryFailed.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(String data) {
        if (data != null) {
            activity.mCountView.setText("(" + data + ")");
            // A reply of "42" shows "(42)" and sets mCount to 42. A non-numeric reply is still
            // shown, but mCount keeps its old value.
            try {
                activity.mCount = Integer.parseInt(data);
            } catch (Exception ex) {
            }
        }
    }
}
