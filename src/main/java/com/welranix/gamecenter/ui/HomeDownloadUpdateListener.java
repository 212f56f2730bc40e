/*
 * Click handler bound to one UpdateInfo that starts that download inside the activity's
 * download-update dialog. The dialog then keeps its continue button disabled until the download
 * reports success or error.
 */
package com.welranix.gamecenter.ui;

import android.view.View;

import com.welranix.gamecenter.data.UpdateInfo;

class HomeDownloadUpdateListener implements View.OnClickListener {
    final HomeActivity activity;
    final UpdateInfo info;

    HomeDownloadUpdateListener(HomeActivity activity, UpdateInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        activity.mDownloadUpdateDialog.startDownload(info);
    }
}
