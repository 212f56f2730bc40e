// Stands in for the volley fork's request helper "toolbox.aj" (not served): one shared volley
// RequestQueue, string GET/POST requests reporting to a ResultCallback, and its response cache.
package com.android.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.api.ResultCallback;

import java.nio.charset.Charset;

public class aj {
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static aj sInstance;
	private RequestQueue mQueue;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public static synchronized aj a() {
		if (sInstance == null) {
			sInstance = new aj();
		}
		return sInstance;
	}

	/** Creates the shared queue (once), on the application context. */
	public synchronized void b() {
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(WelraNix.getContext());
		}
	}

	RequestQueue queue() {
		b();
		return mQueue;
	}

	/** The queue's response cache, keyed by request url. */
	public Cache c() {
		return queue().getCache();
	}

	/** Empties the response cache (on volley's cache thread), so a new session starts fresh. */
	public void d() {
		RequestQueue queue = queue();
		queue.add(new ClearCacheRequest(queue.getCache(), null));
	}

	/**
	 * GET; the reply body is decoded as UTF-8. The callback may be null. The request is queued on
	 * the main thread's next turn, so that the caller can still set it up (setShouldCache, setTag):
	 * volley decides at queueing whether a request goes through its cache.
	 */
	public Request<String> a(String url, ResultCallback<String> callback) {
		final Request<String> request = new CallbackRequest(Request.Method.GET, url, null, callback);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				queue().add(request);
			}
		});
		return request;
	}

	/** POST of a JSON body (application/json, UTF-8). Not cached. */
	public Request<String> a(String url, String json, ResultCallback<String> callback) {
		Request<String> request = new CallbackRequest(Request.Method.POST, url, json.getBytes(UTF_8), callback);
		request.setShouldCache(false);
		return queue().add(request);
	}

	/** Volley delivers both results on the main thread. */
	static class CallbackRequest extends Request<String> {
		private final String mKey;
		private final byte[] mBody;
		private final ResultCallback<String> mCallback;

		CallbackRequest(int method, String url, byte[] body, ResultCallback<String> callback) {
			super(method, url, null);
			mKey = url;
			mBody = body;
			mCallback = callback;
		}

		/** Keyed by the plain url, so c().remove(url) drops the stored reply. */
		@Override
		public String getCacheKey() {
			return mKey;
		}

		@Override
		public String getBodyContentType() {
			return "application/json; charset=utf-8";
		}

		@Override
		public byte[] getBody() {
			return mBody;
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			return Response.success(new String(response.data, UTF_8),
					HttpHeaderParser.parseCacheHeaders(response));
		}

		@Override
		protected void deliverResponse(String response) {
			if (mCallback != null) {
				mCallback.onSuccess(response);
			}
		}

		@Override
		public void deliverError(VolleyError error) {
			if (mCallback != null) {
				int code = error.networkResponse != null ? error.networkResponse.statusCode : -1;
				mCallback.onFailure(code, error.getMessage() != null ? error.getMessage() : error.toString());
			}
		}
	}
}
