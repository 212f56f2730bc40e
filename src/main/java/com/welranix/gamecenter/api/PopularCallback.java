/*
 * Relays failures unchanged. On success it first gives url and the raw reply to h.a().a, then
 * starts PopularParseTask. url is the same one requestPopular used.
 */
package com.welranix.gamecenter.api;

import com.android.volley.toolbox.h;

final class PopularCallback implements ResultCallback<String> {
	final String url;
	final ResultCallback callback;

	PopularCallback(String url, ResultCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void onFailure(int type, String error_msg) {
		callback.onFailure(type, error_msg);
	}

	@Override
	public void onSuccess(String result) {
		h.a().a(url, result);
		new PopularParseTask(this).execute(result);
	}
}
