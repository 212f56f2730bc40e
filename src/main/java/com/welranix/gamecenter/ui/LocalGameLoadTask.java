/*
 * Reads the locally listed games, sorted by id, off the UI thread, then shows either the game list
 * or the empty view and moves focus to whichever is shown.
 */
package com.welranix.gamecenter.ui;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.provider.ProviderHelper;

class LocalGameLoadTask extends AsyncTask<Void, Void, Cursor>{
	
	private final LocalGameActivity activity;
	
	LocalGameLoadTask(LocalGameActivity activity){
		this.activity = activity;
	}
	
	protected Cursor queryGames(Void... params) {
		return ProviderHelper.getCursorSortedById(GameContract.MINE_URI);
	}
	
	protected void showGames(Cursor cursor) {
		if (cursor.getCount() == 0) {
			// An empty cursor is closed here, since it is never handed to the adapter.
			cursor.close();
			activity.mNullView.setVisibility(View.VISIBLE);
			activity.mGameListView.setVisibility(View.GONE);
			
			activity.mNullButton.requestFocus();
		} else {
			activity.mGameAdapter.changeCursor(cursor);
			// Visibility is switched only when the list was hidden, e.g. after an earlier empty
			// result.
			if (activity.mGameListView.getVisibility() != View.VISIBLE) {
				activity.mNullView.setVisibility(View.GONE);
				activity.mGameListView.setVisibility(View.VISIBLE);
			}
			activity.mGameListView.requestFocus();
		}
	}

	@Override
	protected Cursor doInBackground(Void... params) {
		return queryGames(params);
	}
	
	@Override
	protected void onPostExecute(Cursor result) {
		showGames(result);
	}
}
