/*
 * Parses a popular reply into Popular in the background and starts a MineSyncTask for each listed
 * game when statusCode is 0. onPostExecute delivers the Popular object when statusCode is 0, and
 * otherwise reports that status code with a fixed message.
 */
package com.welranix.gamecenter.api;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.data.Popular;
import com.welranix.gamecenter.helper.MineSyncTask;

class PopularParseTask extends AsyncTask<String, Integer, Popular> {
	final PopularCallback owner;

	PopularParseTask(PopularCallback owner) {
		super();
		this.owner = owner;
	}

	protected Popular parsePopular(String... params) {
		Gson gson = new Gson();
		Popular popular = gson.fromJson(params[0], Popular.class);
		if (popular.statusCode == 0) {
			for (Popular.Item item : popular.datas) {
				// Items with an empty or null packageName start no MineSyncTask, though they stay
				// in the delivered Popular.
				if (!TextUtils.isEmpty(item.packageName)) {
					new MineSyncTask(WelraNix.getContext(), item.id, item.packageName)
							.executeOnExecutor(ApiClient.executor);
				}
			}
		}
		return popular;
	}

	protected void deliverPopular(Popular popular) {
		// A reply that arrives fine but carries a non-zero statusCode still ends in onFailure,
		// with that code.
		if (popular.statusCode == 0) {
			owner.callback.onSuccess(popular);
		} else {
			owner.callback.onFailure(popular.statusCode, "服务器错误");
		}
	}

	@Override
	protected Popular doInBackground(String... params) {
		return parsePopular(params);
	}

	@Override
	protected void onPostExecute(Popular popular) {
		deliverPopular(popular);
	}
}
