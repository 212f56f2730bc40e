// Small stand-in for the xUtils 2 library (com.lidroid.xutils), written from this project's callers:
// the result of a request, a UTF-8 String for send() and the target File for download().
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	public final T result;

	ResponseInfo(T result) {
		this.result = result;
	}
}
