/*
 * Stores the detail response that MineSyncTask requests for an installed package. It marks the
 * parsed Mine as installed. If statusCode is 0 and a package name is present, it replaces the Mine
 * rows for the task's package. Failures are ignored.
 */
package com.welranix.gamecenter.helper;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welranix.gamecenter.api.ResultCallback;
import com.welranix.gamecenter.data.Mine;
import com.welranix.gamecenter.provider.GameContract;

class MineCallback implements ResultCallback<String> {

	final MineSyncTask task;

	MineCallback(MineSyncTask task) {
		this.task = task;
	}

	@Override
	public void onFailure(int errorCode, String msg) {

	}

	@Override
	public void onSuccess(String message) {
		Gson gson = new Gson();
		Mine mine = gson.fromJson(message, Mine.class);
		mine.is_installed = 1;
		if (mine.statusCode == 0 && !TextUtils.isEmpty(mine.packageName)) {
			String[] args = { task.packageName };
			// Deletes by the task's package name, the one MineSyncTask looked up, before
			// inserting.
			cupboard().withContext(task.context)
					.delete(GameContract.MINE_URI, "packagename=?", args);
			cupboard().withContext(task.context).put(GameContract.MINE_URI,
					mine);
		}

	}

}
