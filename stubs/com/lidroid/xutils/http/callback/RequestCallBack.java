// Small stand-in for the xUtils 2 library (com.lidroid.xutils), written from this project's callers:
// the callbacks of a request, all called on the main thread; onLoading at most every rate ms.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	private final int rate;

	public RequestCallBack() {
		this(1000);
	}

	public RequestCallBack(int rate) {
		this.rate = rate;
	}

	public int getRate() {
		return rate;
	}

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
