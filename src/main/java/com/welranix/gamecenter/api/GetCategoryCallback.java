/*
 * Holds callback, clearFirst and context for GetCategoryParseTask, which reads them as fields.
 * Failures pass through unchecked, and a success starts that task with the reply.
 */
package com.welranix.gamecenter.api;

import android.content.Context;

final class GetCategoryCallback implements ResultCallback<String> {
	final ResultCallback callback;
	final boolean clearFirst;
	final Context context;

	GetCategoryCallback(ResultCallback callback, boolean clearFirst,
			Context context) {
		this.callback = callback;
		this.clearFirst = clearFirst;
		this.context = context;
	}

	@Override
	public void onFailure(int code, String message) {
		callback.onFailure(code, message);
	}

	@Override
	public void onSuccess(String result) {
		new GetCategoryParseTask(this).execute(result);
	}

}
