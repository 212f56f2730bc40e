/*
 * Stores one page of category games in the background. It optionally empties CATEGORY_URI, then
 * extracts the game array with JsonHelper.parseGameList and converts it to Category objects via
 * CategoryListType. It starts a MineSyncTask per game and bulk-puts the list. onPostExecute then
 * gives the owner's callback the raw reply, not the parsed list.
 */
package com.welranix.gamecenter.api;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.data.Category;
import com.welranix.gamecenter.helper.JsonHelper;
import com.welranix.gamecenter.helper.MineSyncTask;
import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.provider.ProviderHelper;

import java.util.List;

class CategoryParseTask extends AsyncTask<String, Integer, String> {
	final CategoryCallback owner;

	CategoryParseTask(CategoryCallback owner) {
		super();
		this.owner = owner;
	}

	// 辅助函数：根据发送的请求，决定是否对数据库清空
	protected String parseCategories(String... params) {
		// The delete runs before the reply is checked, so clearFirst with an empty game list
		// leaves the table empty.
		if (owner.clearFirst) {
			ProviderHelper.deleteAll(GameContract.CATEGORY_URI);
		}

		String gameList = JsonHelper.parseGameList(owner.context, params[0]);
		if (!TextUtils.isEmpty(gameList)) {
			Gson gson = new Gson();

			List<Category> list = gson.fromJson(gameList, new CategoryListType(this).getType());
			// synchro runs before the put, so whatever it changes is what gets stored. A 20-game
			// page queues 20 MineSyncTasks, three running at once.
			for (Category item : list) {
				item.synchro();
				new MineSyncTask(WelraNix.getContext(), item.id, item.packageName).executeOnExecutor(ApiClient.executor);
			}

			cupboard().withContext(WelraNix.getContext()).put(GameContract.CATEGORY_URI, Category.class, list);
		}
		return params[0];
	}

	protected void deliver(String data) {
		owner.callback.onSuccess(data);
	}

	@Override
	protected String doInBackground(String... params) {
		return parseCategories(params);
	}

	@Override
	protected void onPostExecute(String data) {
		deliver(data);
	}
}
