/*
 * Holds callback, clearFirst and context for DeviceParseTask, which reads them as fields. Failures
 * are relayed unchanged, and a success starts that task with the reply.
 */
package com.welranix.gamecenter.api;

import android.content.Context;

final class DeviceCallback implements ResultCallback<String> {
	final ResultCallback callback;
	final boolean clearFirst;
	final Context context;

	DeviceCallback(ResultCallback callback, boolean clearFirst, Context context) {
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
		new DeviceParseTask(this).execute(result);
	}
}
