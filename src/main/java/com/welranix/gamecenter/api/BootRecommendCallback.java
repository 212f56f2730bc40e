/*
 * Wraps the caller's callback: failures reach it only when it is non-null, and a success goes to
 * BootPictureParseTask for storage.
 */
package com.welranix.gamecenter.api;

final class BootRecommendCallback implements ResultCallback<String> {
	final ResultCallback callback;

	BootRecommendCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onFailure(int type, String error_msg) {
		if (callback != null) {
			callback.onFailure(type, error_msg);
		}
	}

	@Override
	public void onSuccess(String result) {
		new BootPictureParseTask(this).execute(result);
	}
}
