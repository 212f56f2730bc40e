/*
 * Checks in the background whether an installed package's Mine row is missing or belongs to
 * another id. If so, it fetches details for this id so that MineCallback can rewrite the row.
 */
package com.welranix.gamecenter.helper;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import android.content.Context;
import android.os.AsyncTask;

import com.welranix.gamecenter.api.ApiClient;
import com.welranix.gamecenter.api.ResultCallback;
import com.welranix.gamecenter.data.Mine;
import com.welranix.gamecenter.provider.GameContract;

public class MineSyncTask extends AsyncTask<String, Void, Boolean> {

	private long id;
	private ResultCallback<String> callback = new MineCallback(this);
	Context context;
	String packageName;

	public MineSyncTask(Context context, long id, String packageName) {
		super();
		this.context = context;
		this.id = id;
		this.packageName = packageName;
	}

	protected Boolean syncMine(String... params) {

		String[] args = { packageName };
		Mine mine = cupboard().withContext(context)
				.query(GameContract.MINE_URI, Mine.class)
				.withSelection("packagename=?", args).get();
		// Example: stored row id 7, task id 9, package installed: row 7 is deleted and true is
		// returned. A matching id, or a package that is not installed, returns false and keeps the
		// row.
		if (mine == null || mine.id != id) {
			if (PackageHelper.isPackageInstalled(context, packageName)) {
				if (mine != null && mine.id != this.id) {
					cupboard().withContext(context)
							.delete(GameContract.MINE_URI, mine);
				}
				return true;
			}
		}
		return false;

	}

	public void onSyncResult(Boolean installed) {
		if (installed) {
			// Runs on the main thread after doInBackground; MineCallback handles the detail
			// result.
			ApiClient.requestDetail(context, callback, id);
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return syncMine(params);
	}

	@Override
	public void onPostExecute(Boolean result) {
		onSyncResult(result);
	}

}
