/*
 * Stores one page of latest games. In the background it optionally empties LATEST_GAMES_URI,
 * extracts the game array with JsonHelper.parseGameList and converts it to Category objects. It
 * starts a MineSyncTask per game on ApiClient.executor and bulk-puts the list. onPostExecute
 * passes the raw reply to the owner's callback.
 */
package com.welranix.gamecenter.api;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.data.Category;
import com.welranix.gamecenter.helper.JsonHelper;
import com.welranix.gamecenter.helper.Logger;
import com.welranix.gamecenter.helper.MineSyncTask;
import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.provider.ProviderHelper;

import java.util.List;

class LatestGamesParseTask extends AsyncTask<String, Integer, String> {
	final LatestGamesCallback owner;

	LatestGamesParseTask(LatestGamesCallback owner) {
		super();
		this.owner = owner;
	}

	// 辅助函数：根据发送的请求，决定是否对数据库清空
	protected String parseGames(String... params) {
		// Logs the whole reply before parsing and the extracted array after, so both stages show
		// up in debug output.
		Logger.debug("LatestGames List---" + params[0]);

		// The delete runs before the reply is checked, so clearFirst with an empty list leaves the
		// table empty.
		if (owner.clearFirst) {
			ProviderHelper.deleteAll(GameContract.LATEST_GAMES_URI);
		}

		String gameList = JsonHelper.parseGameList(owner.context, params[0]);
		Logger.debug("LatestGames List doInBackground---" + gameList);

		if (!TextUtils.isEmpty(gameList)) {
			Gson gson = new Gson();
			List<Category> list = gson.fromJson(gameList,
					new LatestGamesListType(this).getType());
			// synchro runs before the put, so its changes are stored. A 20-game page queues 20
			// MineSyncTasks, three at once on the shared pool.
			for (Category item : list) {
				item.synchro();
				new MineSyncTask(WelraNix.getContext(), item.id,
						item.packageName).executeOnExecutor(ApiClient.executor);
			}

			cupboard().withContext(WelraNix.getContext()).put(
					GameContract.LATEST_GAMES_URI, Category.class, list);
		}
		return params[0];
	}

	protected void deliver(String data) {
		owner.callback.onSuccess(data);
	}

	@Override
	protected String doInBackground(String... params) {
		return parseGames(params);
	}

	@Override
	protected void onPostExecute(String data) {
		deliver(data);
	}
}
