/*
 * Relays failures unchanged and starts CategoryNumberTask on success. The task reads context and
 * callback from this object, so both must be set.
 */
package com.welranix.gamecenter.api;

import android.content.Context;

final class CategoryNumberCallback implements ResultCallback<String> {
	final ResultCallback callback;
	final Context context;

	CategoryNumberCallback(ResultCallback callback, Context context) {
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onFailure(int type, String msg) {
		callback.onFailure(type, msg);
	}

	@Override
	public void onSuccess(String result) {
		new CategoryNumberTask(this).execute(result);
	}
}
