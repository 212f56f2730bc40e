/*
 * Relays failures unchanged and starts LatestGamesNumberTask on success. The task reads context
 * and callback from this object.
 */
package com.welranix.gamecenter.api;

import android.content.Context;

final class LatestGamesNumberCallback implements ResultCallback<String> {
	final ResultCallback callback;
	final Context context;

	LatestGamesNumberCallback(ResultCallback callback, Context context) {
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onFailure(int type, String error_msg) {
		callback.onFailure(type, error_msg);
	}

	@Override
	public void onSuccess(String result) {
		new LatestGamesNumberTask(this).execute(result);
	}
}
