/*
 * Click handler that installs an already downloaded update for the home screen, then closes the
 * update dialog and clears its field.
 */
package com.welranix.gamecenter.ui;

import android.view.View;

import com.welranix.gamecenter.data.UpdateInfo;
import com.welranix.gamecenter.helper.PackageHelper;

import java.io.File;

class HomeInstallListener implements View.OnClickListener {
    final HomeActivity activity;
    final UpdateInfo info;

    HomeInstallListener(HomeActivity activity, UpdateInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The APK path is read from info.updateFile, so this UpdateInfo must already point at the
        // downloaded file.
        PackageHelper.installApk(activity, new File(info.updateFile));
        activity.mUpdateDialog.dismiss();
        activity.mUpdateDialog = null;
    }
}
