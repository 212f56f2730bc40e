// Small stand-in for the xUtils 2 library (com.lidroid.xutils), written from this project's callers:
// requests and downloads over HttpURLConnection on a fixed thread pool, each one an HttpHandler.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils {

	public static final HttpCache sHttpCache = new HttpCache();

	private final String userAgent;
	private int connectTimeout = 15000;
	private int soTimeout = 15000;
	private final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 60,
			TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	public HttpUtils(String userAgent) {
		this.userAgent = userAgent;
		executor.allowCoreThreadTimeOut(true);
	}

	public HttpUtils configTimeout(int timeout) {
		connectTimeout = timeout;
		return this;
	}

	public HttpUtils configSoTimeout(int timeout) {
		soTimeout = timeout;
		return this;
	}

	public HttpUtils configRequestThreadPoolSize(int size) {
		// Core may never exceed maximum, so the order depends on the direction.
		if (size > executor.getMaximumPoolSize()) {
			executor.setMaximumPoolSize(size);
			executor.setCorePoolSize(size);
		} else {
			executor.setCorePoolSize(size);
			executor.setMaximumPoolSize(size);
		}
		return this;
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url,
			RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url,
			RequestParams params, RequestCallBack<T> callBack) {
		return start(new HttpHandler<T>(method, url, params, null, false,
				userAgent, connectTimeout, soTimeout, callBack, executor));
	}

	public HttpHandler<File> download(String url, String target,
			boolean autoResume, RequestCallBack<File> callBack) {
		return download(HttpMethod.GET, url, target, null, autoResume, false, callBack);
	}

	/** autoRename is not done: callers rename the finished file themselves. */
	public HttpHandler<File> download(HttpMethod method, String url, String target,
			RequestParams params, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		return start(new HttpHandler<File>(method, url, params, target, autoResume,
				userAgent, connectTimeout, soTimeout, callBack, executor));
	}

	private <T> HttpHandler<T> start(HttpHandler<T> handler) {
		executor.execute(handler);
		return handler;
	}

	/** Nothing is cached by this stand-in, so there is nothing to clear. */
	public static class HttpCache {
		public void clear() {
		}
	}
}
