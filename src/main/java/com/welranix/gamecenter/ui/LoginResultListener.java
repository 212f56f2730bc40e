/*
 * Checks the status in the login response with JsonHelper and hides the progress dialog. On
 * success it lets the activity handle the login and shows a long success toast.
 */
package com.welranix.gamecenter.ui;

import android.widget.Toast;

import com.welranix.gamecenter.R;
import com.welranix.gamecenter.api.ResultCallback;
import com.welranix.gamecenter.helper.JsonHelper;
import com.welranix.gamecenter.widget.ToastUtil;

/**
 * Handles the login response. A network failure only closes the dialog, as a refused login does.
 */
class LoginResultListener implements ResultCallback<String> {
	
	private final LoginActivity activity;
	
	LoginResultListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int code, String message) {
		activity.hideProgressDialog();
	}

	@Override
	public void onSuccess(String result) {
		boolean success = JsonHelper.isSuccessStatus(result);
		// The dialog hides before the branch, so a refused login leaves the form open with no
		// message.
		activity.hideProgressDialog();
        if (success) {
        	activity.handleLoginSuccess();
        	ToastUtil.showResToast(activity, R.string.login_success, Toast.LENGTH_LONG);
        }
	}
}
