// Stands in for the volley fork's "toolbox.ResultListener" (not served): the result of reading a
// stored reply back from h.
package com.android.volley.toolbox;

public interface ResultListener<T> {
	void onResult(T result);

	void onFailure();
}
