/*
 * Holds callback, clearFirst and context for TimesSyncTask, which reads them as fields. Failures
 * pass through unchecked, and a success starts that task.
 */
package com.welranix.gamecenter.api;

import android.content.Context;

final class TimesCallback implements ResultCallback<String> {
	final ResultCallback callback;
	final boolean clearFirst;
	final Context context;

	TimesCallback(ResultCallback callback, boolean clearFirst, Context context) {
		this.callback = callback;
		this.clearFirst = clearFirst;
		this.context = context;
	}

	@Override
	public void onFailure(int code, String error_msg) {
		callback.onFailure(code, error_msg);
	}

	@Override
	public void onSuccess(String result) {
		new TimesSyncTask(this).execute(result);
	}
}
