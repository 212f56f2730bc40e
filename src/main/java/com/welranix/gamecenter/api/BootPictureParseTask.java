/*
 * Stores the two pictures carried in one boot/recommend reply, running off the main thread.
 * JsonHelper.parseBootOrRecommend pulls entry 1 and then entry 2 from the same text, and each
 * becomes a BootPicture whose type is set to that number. Stored rows are looked up and replaced
 * by type. BootRecommendCallback.onSuccess creates this task and starts it with the reply as its
 * only parameter.
 */
package com.welranix.gamecenter.api;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.data.BootPicture;
import com.welranix.gamecenter.helper.JsonHelper;
import com.welranix.gamecenter.provider.BootPictureContract;

class BootPictureParseTask extends AsyncTask<String, Integer, Boolean> {
	final BootRecommendCallback owner;

	BootPictureParseTask(BootRecommendCallback owner) {
		super();
		this.owner = owner;
	}

	protected Boolean parseBootPictures(String... params) {

		// 当请求通过的时候，服务器会返回两个图片，我们做下处理
		String bootPicture = JsonHelper.parseBootOrRecommend(params[0], 1);
		// An empty or null extract skips type 1 entirely and leaves any stored row of that type as
		// it was.
		if (!TextUtils.isEmpty(bootPicture)) {
			Gson gson = new Gson();
			BootPicture bp = gson.fromJson(bootPicture, BootPicture.class);
			// type is set after Gson runs, so both the stored row and the type=? lookup use 1
			// whatever the JSON held.
			bp.type = 1;
			String where = "type=?";
			String[] param = { String.valueOf(1) };
			BootPicture stored = cupboard().withContext(WelraNix.getContext())
					.query(BootPictureContract.CONTENT_URI, BootPicture.class).withSelection(where, param).get();
			// The row is inserted when nothing of type 1 is stored. It is replaced only when
			// equals reports a difference, so an unchanged reply writes nothing.
			if (stored == null) {
				cupboard().withContext(WelraNix.getContext())
						.put(BootPictureContract.CONTENT_URI, bp);
			} else {
				if (!stored.equals(bp)) {
					// Delete comes before put, so every old type-1 row is gone and the new picture
					// is the only row of that type.
					cupboard().withContext(WelraNix.getContext())
							.delete(BootPictureContract.CONTENT_URI, where, param);
					cupboard().withContext(WelraNix.getContext())
							.put(BootPictureContract.CONTENT_URI, bp);
				}
			}
			// Runs for unchanged pictures too; preloadImage skips URLs that already have a file in
			// the disk cache.
			ApiClient.preloadImage(bp.url);
		}

		// The same steps for entry 2 under type 2. The two blocks are independent, so one type can
		// be updated while the other is empty.
		String recommendPicture = JsonHelper.parseBootOrRecommend(params[0], 2);
		if (!TextUtils.isEmpty(recommendPicture)) {
			Gson gson = new Gson();
			BootPicture bp = gson.fromJson(recommendPicture, BootPicture.class);
			bp.type = 2;
			String where = "type=?";
			String[] param = { String.valueOf(2) };
			BootPicture stored = cupboard().withContext(WelraNix.getContext())
					.query(BootPictureContract.CONTENT_URI, BootPicture.class).withSelection(where, param).get();
			if (stored == null) {
				cupboard().withContext(WelraNix.getContext())
						.put(BootPictureContract.CONTENT_URI, bp);
			} else {
				if (!stored.equals(bp)) {
					cupboard().withContext(WelraNix.getContext())
							.delete(BootPictureContract.CONTENT_URI, where, param);
					cupboard().withContext(WelraNix.getContext())
							.put(BootPictureContract.CONTENT_URI, bp);
				}
			}
			ApiClient.preloadImage(bp.url);

		}
		return true;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return parseBootPictures(params);
	}

}
