/*
 * Reads the category rows from the content provider off the UI thread and fills the classify
 * detail grid with them. The first run creates and sets the grid adapter, and later runs swap the
 * new cursor into it. It then ends the refresh, records whether all rows are in, hides loading and
 * sets the bottom shade.
 */
package com.welranix.gamecenter.ui;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.provider.ProviderHelper;
import com.welranix.gamecenter.widget.ClassifyIconAdapter;

class ClassifyDetailCategoryTask extends AsyncTask<Void, Void, Cursor>{
	
	final ClassifyDetailActivity activity;
	
	ClassifyDetailCategoryTask(ClassifyDetailActivity activity){
		this.activity = activity;
	}
	
	protected Cursor queryCategories(Void... params) {
		return ProviderHelper.getCursor(GameContract.CATEGORY_URI);
	}
	
	protected void showCategories(Cursor result) {
		if (activity.mCategoryGridAdapter == null) {
			activity.mCategoryGridAdapter = new ClassifyIconAdapter(activity, result, false);
			activity.mGridView.setAdapter(activity.mCategoryGridAdapter);
		} else {
			activity.mCategoryGridAdapter.changeCursor(result);
		}
        activity.mPullToRefreshClassifyView.onRefreshComplete(1);
        activity.mIsCompleted = ProviderHelper.isCountLessThan(result, activity.mOffset);
        activity.showLoading(false);
        
        // Posted, so focus is requested after this callback returns.
        new Handler().post(new ClassifyDetailFocusRunnable(this));
        
        // The shade shows only when mCount exceeds one screen of ROW * COLUMN items.
        if(activity.mCount <= LatestGamesActivity.ROW * LatestGamesActivity.COLUMN){
        	activity.mBottomShadeView.setVisibility(View.GONE);
        }else{
        	activity.mBottomShadeView.setVisibility(View.VISIBLE);
        }
	}

	@Override
	protected Cursor doInBackground(Void... params) {
		return queryCategories(params);
	}
	
	@Override
	protected void onPostExecute(Cursor result) {
		showCategories(result);
	}
}
