/*
 * A shared xUtils HttpUtils set up with the app's user agent; it adds a JSON POST helper and logs
 * request URLs.
 */
package com.welranix.gamecenter.helper;

import com.welranix.gamecenter.WelraNix;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.ByteArrayEntity;

public class HttpClient extends HttpUtils {

	public HttpClient(String userAgent) {
		super(userAgent);
	}

	private static HttpClient instance;

	/**
	 * Creates one instance lazily and, on every call, reapplies 10000 ms connect and socket
	 * timeouts and a pool of two request threads; this is not synchronized.
	 */
	public static HttpClient getInstance() {
		if (instance == null) {
			instance = new HttpClient(WelraNix.userAgent);
		}
		instance.configTimeout(10000);
		instance.configSoTimeout(10000);
		instance.configRequestThreadPoolSize(2);

		return instance;

	}

	public void postJson(String url, String json,
			RequestCallBack<String> callBack) {
		Logger.debug(url);
		Logger.debug(json);
		try {
			RequestParams params = new RequestParams();
			ByteArrayEntity entity = new ByteArrayEntity(json.getBytes("UTF-8"));
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			params.setBodyEntity(entity);

			// Sends through the static instance, so getInstance() must have run first. This
			// four-argument send is not the logged override below, which is why the URL is logged
			// above.
			instance.send(HttpMethod.POST, url, params, callBack);

		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported in Java, so this catch is not expected to run.
			e.printStackTrace();
		}
	}

	@Override
	public <T> HttpHandler<T> send(HttpMethod method, String url,
			RequestCallBack<T> callBack) {
		Logger.debug("request url->" + url);
		return super.send(method, url, callBack);
	}
}
