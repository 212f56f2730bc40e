/*
 * Adapts the xUtils RequestCallBack used by HttpClient.postJson to ResultCallback. Failures report
 * HttpException.getExceptionCode() with the message, and successes report responseInfo.result.
 */
package com.welranix.gamecenter.api;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class LoginCallback extends RequestCallBack<String> {
	final ResultCallback callback;

	LoginCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		callback.onFailure(error.getExceptionCode(), msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		callback.onSuccess(responseInfo.result);
	}
}
