// Stands in for the volley fork's "toolbox.ag" (not served): adds a request to the shared
// volley RequestQueue of aj.
package com.android.volley.toolbox;

import com.android.volley.Request;

public class ag {
	private static final ag sInstance = new ag();

	public static ag a() {
		return sInstance;
	}

	public <T> Request<T> a(Request<T> request) {
		return aj.a().queue().add(request);
	}
}
