/*
 * Handles the reply to the home screen's update check. Failures are only logged; a successful
 * reply is parsed and handled according to its isUpdate value.
 */
package com.welranix.gamecenter.ui;

import android.text.TextUtils;

import com.welranix.gamecenter.api.ResultCallback;
import com.welranix.gamecenter.data.UpdateInfo;
import com.welranix.gamecenter.helper.JsonHelper;
import com.welranix.gamecenter.helper.Logger;
import com.welranix.gamecenter.update.UpdateManager;

class HomeUpdateCheckCallback implements ResultCallback<String> {
    final HomeActivity activity;

    HomeUpdateCheckCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String err) {
        Logger.debug("onFailure");
    }

    @Override
    public void onSuccess(String data) {
        UpdateInfo info = JsonHelper.parseUpdateInfo(data);
        // A value of 2 with a url, on a resumed activity, shows the update notice; in this branch
        // the fragments are not told that the check has ended.
        if (info.isUpdate == 2 && !TextUtils.isEmpty(info.url) && activity.isResumed) {
            activity.handleUpdateNotify(info);
        } else {
            // A value of 1 starts a background download with the activity's download callback. In
            // every case except the value-2 notice, each fragment is then told that the check is
            // over.
            if (info.isUpdate == 1 && !TextUtils.isEmpty(info.url) && activity.isResumed) {
                UpdateManager.getInstance().start(info, activity.mUpdateDownloadCallback);
            }
            for (BaseFragment fragment : activity.mFragments) {
                fragment.onCheckUpdateOver(true);
            }
        }
    }
}
