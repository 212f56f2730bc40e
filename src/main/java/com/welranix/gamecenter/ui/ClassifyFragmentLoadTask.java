/*
 * Reads the classify rows from the content provider off the UI thread, then binds them to the
 * fragment's list on the UI thread and keeps the cursor in mCursor.
 */
package com.welranix.gamecenter.ui;

import android.database.Cursor;
import android.os.AsyncTask;

import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.provider.ProviderHelper;
import com.welranix.gamecenter.widget.ClassifyCardAdapter;

class ClassifyFragmentLoadTask extends AsyncTask<Void, Void, Cursor> {

	private final ClassifyFragment fragment;
	ClassifyFragmentLoadTask(ClassifyFragment fragment) {
		this.fragment = fragment;
	}
	
	protected Cursor queryClassifies(Void... params) {
		return ProviderHelper.getCursor(GameContract.GET_CATEGORY_URI);
	}
	
	protected void showClassifies(Cursor result) {
		if (fragment.mClassifyListAdapter == null) {
			fragment.mClassifyListAdapter = new ClassifyCardAdapter(fragment.getActivity(), result, false);
			// The adapter is kept even when the list view is not there yet, so a later run only
			// swaps its cursor.
			if (fragment.mClassifyListView != null) {
				fragment.mClassifyListView.setAdapter(fragment.mClassifyListAdapter);
			}
		} else {
			fragment.mClassifyListAdapter.changeCursor(result);
		}
		fragment.mCursor = result;
	}

	@Override
	protected Cursor doInBackground(Void... params) {
		return queryClassifies(params);
	}
	
	@Override
	protected void onPostExecute(Cursor result) {
		showClassifies(result);
	}
}
