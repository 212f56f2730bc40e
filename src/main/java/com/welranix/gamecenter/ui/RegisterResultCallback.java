package com.welranix.gamecenter.ui;

import android.widget.Toast;

import com.welranix.gamecenter.api.ResultCallback;
import com.welranix.gamecenter.helper.JsonHelper;
import com.welranix.gamecenter.widget.ToastUtil;

/**
 * A network failure ends the request as a refused registration does: the dialog closes with the
 * failure toast.
 */
class RegisterResultCallback implements ResultCallback<String> {
	
	private final RegisterActivity activity;
	
	RegisterResultCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int code, String message) {
		activity.hideProgressDialog();
		ToastUtil.showTextToast(activity, "注册失败", Toast.LENGTH_LONG);
	}

	@Override
	public void onSuccess(String result) {
		boolean success = JsonHelper.isStatusOk(result);
		// On success, the user name is saved, then the activity closes. On failure,
		// the form stays open with a toast.
		activity.hideProgressDialog();
        if (success) {
    		activity.saveUserNameAndPassword();
        	ToastUtil.showTextToast(activity, "注册成功", Toast.LENGTH_LONG);
        	activity.finish();
        } else {
        	ToastUtil.showTextToast(activity, "注册失败", Toast.LENGTH_LONG);
        }
	}

}
