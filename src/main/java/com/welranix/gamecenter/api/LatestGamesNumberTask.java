/*
 * Extracts the count text with the same JsonHelper.parseCategoryCount used for category numbers,
 * working in doInBackground. onPostExecute hands the text to the owner's callback on the main
 * thread.
 */
package com.welranix.gamecenter.api;

import android.os.AsyncTask;

import com.welranix.gamecenter.helper.JsonHelper;

class LatestGamesNumberTask extends AsyncTask<String, Integer, String> {
	final LatestGamesNumberCallback owner;

	LatestGamesNumberTask(LatestGamesNumberCallback owner) {
		super();
		this.owner = owner;
	}

	protected String fetchText(String... params) {
		return JsonHelper.parseCategoryCount(owner.context, params[0]);
	}

	protected void deliver(String data) {
		owner.callback.onSuccess(data);
	}

	@Override
	protected String doInBackground(String... params) {
		return fetchText(params);
	}

	@Override
	protected void onPostExecute(String data) {
		deliver(data);
	}
}
