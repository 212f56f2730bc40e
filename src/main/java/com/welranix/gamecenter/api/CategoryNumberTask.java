/*
 * Extracts the count text from a category-number reply with JsonHelper.parseCategoryCount in
 * doInBackground. onPostExecute then hands that text to the owner's callback on the main thread.
 */
package com.welranix.gamecenter.api;

import android.os.AsyncTask;

import com.welranix.gamecenter.helper.JsonHelper;

class CategoryNumberTask extends AsyncTask<String, Integer, String> {
	final CategoryNumberCallback owner;

	CategoryNumberTask(CategoryNumberCallback owner) {
		super();
		this.owner = owner;
	}

	protected String fetchText(String... param) {
		return JsonHelper.parseCategoryCount(owner.context, param[0]);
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
