/*
 * Handles the reply of a manual update check on the about screen. A failure calls the activity's
 * showToast; a success is parsed into update info and either starts the activity's update notice
 * with a new-version toast, or shows a check-succeeded toast.
 */
package com.welranix.gamecenter.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.welranix.gamecenter.R;
import com.welranix.gamecenter.api.ResultCallback;
import com.welranix.gamecenter.data.UpdateInfo;
import com.welranix.gamecenter.helper.JsonHelper;
import com.welranix.gamecenter.widget.ToastUtil;

class AboutUpdateListener implements ResultCallback<String> {
    final AboutActivity activity;

    AboutUpdateListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String err) {
        activity.showToast();
    }

    @Override
    public void onSuccess(String data) {
        UpdateInfo info = JsonHelper.parseUpdateInfo(data);
        // Any non-zero isUpdate counts here, so 1 and 2 both lead to the notice. A null parse
        // result or an empty url falls to the else branch.
        if (info != null && info.isUpdate != 0 && !TextUtils.isEmpty(info.url)) {
            activity.handleUpdateNotify(info);
            ToastUtil.showResToast(
                    activity.getApplicationContext(),
                    R.string.about_toast_checkupdate_newversion, Toast.LENGTH_LONG);
        } else {
            ToastUtil.showResToast(
                    activity.getApplicationContext(),
                    R.string.about_toast_checkupdate_success, Toast.LENGTH_LONG);
        }
    }
}
