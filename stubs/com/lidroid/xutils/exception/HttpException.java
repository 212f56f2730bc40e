// Small stand-in for the xUtils 2 library (com.lidroid.xutils), written from this project's callers:
// a failed request; the code is the HTTP status, or 0 when no status was received.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private int exceptionCode;

	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
