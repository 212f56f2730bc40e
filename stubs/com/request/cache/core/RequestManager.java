// Stands in for com.request.cache.core.RequestManager (not served): the same store of raw replies
// as com.android.volley.toolbox.h, under its other name; it hands on to h.
package com.request.cache.core;

import com.android.volley.toolbox.h;

public class RequestManager {
	private static final RequestManager sInstance = new RequestManager();

	public static RequestManager getInstance() {
		return sInstance;
	}

	public void clearCache() {
		h.a().clear();
	}
}
