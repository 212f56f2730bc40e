/*
 * Stores the category list from a requestGetCategory reply. In the background it optionally
 * empties GET_CATEGORY_URI, extracts the array with JsonHelper.parseCategoryList, converts it via
 * GetCategoryListType and bulk-puts it. onPostExecute then reports the raw reply on the main
 * thread.
 */
package com.welranix.gamecenter.api;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.data.GetCategory;
import com.welranix.gamecenter.helper.JsonHelper;
import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.provider.ProviderHelper;

import java.util.List;

class GetCategoryParseTask extends AsyncTask<String, Integer, String> {
	final GetCategoryCallback owner;

	GetCategoryParseTask(GetCategoryCallback owner) {
		super();
		this.owner = owner;
	}

	// 辅助函数：根据发送的请求，决定是否对数据库清空
	protected String parseCategories(String... param) {
		// The deletion precedes the empty check, so clearFirst with an empty extract leaves no
		// categories stored.
		if (owner.clearFirst) {
			ProviderHelper.deleteAll(GameContract.GET_CATEGORY_URI);
		}

		String categoryList = JsonHelper.parseCategoryList(owner.context,
				param[0]);
		if (!TextUtils.isEmpty(categoryList)) {
			Gson gson = new Gson();
			List<GetCategory> list = gson.fromJson(categoryList,
					new GetCategoryListType(this).getType());
			cupboard().withContext(WelraNix.getContext())
					.put(GameContract.GET_CATEGORY_URI, GetCategory.class, list);
		}
		// The callback receives the server text, not the stored list.
		return param[0];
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
