/*
 * Carries callback, clearFirst and context from requestCategory to CategoryParseTask, which reads
 * them as fields. Failures are relayed unchecked, so callback must not be null.
 */
package com.welranix.gamecenter.api;

import android.content.Context;

final class CategoryCallback implements ResultCallback<String> {
	final ResultCallback callback;
	final boolean clearFirst;
	final Context context;

	CategoryCallback(ResultCallback callback, boolean clearFirst, Context context) {
		this.callback = callback;
		this.clearFirst = clearFirst;
		this.context = context;
	}

	@Override
	public void onFailure(int type, String error_msg) {
		callback.onFailure(type, error_msg);
	}

	@Override
	public void onSuccess(String result) {
		new CategoryParseTask(this).execute(result);
	}

}
