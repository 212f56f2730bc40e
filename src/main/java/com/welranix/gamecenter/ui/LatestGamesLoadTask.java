/*
 * Reads the stored latest games from the content provider off the main thread. It then binds them
 * to the activity's grid on the main thread and updates the paging and loading state.
 * doInBackground and onPostExecute only delegate to the protected loadCursor and onCursorLoaded,
 * so a subclass can override the query or the binding.
 */
package com.welranix.gamecenter.ui;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.provider.ProviderHelper;
import com.welranix.gamecenter.widget.ClassifyIconAdapter;

/**
 * Internal task to load data from content provider.
 */
class LatestGamesLoadTask extends AsyncTask<Void, Void, Cursor> {
    final LatestGamesActivity activity;

    LatestGamesLoadTask(LatestGamesActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Cursor doInBackground(Void... params) {
        return loadCursor(params);
    }

    protected Cursor loadCursor(Void... params) {
        return ProviderHelper.getCursor(GameContract.LATEST_GAMES_URI);
    }

    @Override
    protected void onPostExecute(Cursor data) {
        onCursorLoaded(data);
    }

    protected void onCursorLoaded(Cursor data) {
        // The adapter is created on the first load. Later loads only swap its cursor.
        if (activity.mCategoryGridAdapter == null) {
            activity.mCategoryGridAdapter = new ClassifyIconAdapter(activity, data, false);
            activity.mGridView.setAdapter(activity.mCategoryGridAdapter);
        } else {
            activity.mCategoryGridAdapter.changeCursor(data);
        }
        // 1 marks a successful refresh; the failure callbacks pass 0.
        activity.mPullToRefreshClassifyView.onRefreshComplete(1);
        // mOffset already points past the page last requested, so a short result ends paging: 30
        // rows with mOffset 40 sets mIsCompleted.
        activity.mIsCompleted = ProviderHelper.isCountLessThan(data, activity.mOffset);
        activity.showLoading(false);
        // focus the grid once the pending layout work has run
        new Handler().post(new FocusGridRunnable(this));
        // Uses mCount, not the cursor's row count. With ROW 2 and COLUMN 5, a count of 10 hides
        // the shade and 11 shows it.
        if (activity.mCount <= LatestGamesActivity.ROW * LatestGamesActivity.COLUMN) {
            activity.mBottomShadeView.setVisibility(View.GONE);
        } else {
            activity.mBottomShadeView.setVisibility(View.VISIBLE);
        }
    }
}
