/*
 * After a successful refresh request, it reloads the classify list from the provider through a new
 * load task; a failure does nothing.
 */
package com.welranix.gamecenter.ui;

import com.welranix.gamecenter.api.ResultCallback;

class ClassifyFragmentRefreshCallback implements ResultCallback<String> {
	
	private final ClassifyFragment fragment;
	
	ClassifyFragmentRefreshCallback(ClassifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int code, String message) {
	}

	@Override
	public void onSuccess(String result) {
		new ClassifyFragmentLoadTask(fragment).execute();
	}

}
