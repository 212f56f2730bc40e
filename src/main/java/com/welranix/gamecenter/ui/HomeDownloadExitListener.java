/*
 * Click handler that closes the download-update dialog, clears its field and finishes the home
 * activity, with the same outcome as cancelling that dialog.
 */
package com.welranix.gamecenter.ui;

import android.view.View;

class HomeDownloadExitListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeDownloadExitListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mDownloadUpdateDialog.dismiss();
        activity.mDownloadUpdateDialog = null;
        activity.finish();
    }
}
