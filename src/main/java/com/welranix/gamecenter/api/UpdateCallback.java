/*
 * Checks an update reply before relaying it. The reply is parsed into UpdateInfo, and when
 * isUpdate is 0 and external storage is emulated, FileUtils.UPDATE_DIR is cleared. The callback
 * then gets the raw reply.
 */
package com.welranix.gamecenter.api;

import android.os.Environment;

import com.google.gson.Gson;
import com.welranix.gamecenter.data.UpdateInfo;
import com.welranix.gamecenter.helper.FileUtils;

final class UpdateCallback implements ResultCallback<String> {
	final ResultCallback callback;

	UpdateCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onFailure(int code, String error_msg) {
		callback.onFailure(code, error_msg);
	}

	@Override
	public void onSuccess(String result) {
		// 更新区域
		Gson gson = new Gson();
		UpdateInfo info = gson.fromJson(result, UpdateInfo.class);
		// A null parse, which Gson gives for empty text, skips the clean-up but still reaches the
		// callback.
		if (info != null && info.isUpdate == 0) {
			if (Environment.isExternalStorageEmulated()) {
				FileUtils.clearPath(FileUtils.UPDATE_DIR);
			}
		}
		callback.onSuccess(result);
	}
}
