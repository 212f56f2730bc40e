/*
 * When the download-update dialog is cancelled, for example with the back key, the dialog is
 * dismissed, its field is cleared and the home activity is finished.
 */
package com.welranix.gamecenter.ui;

import android.content.DialogInterface;

class HomeDownloadCancelListener implements DialogInterface.OnCancelListener {
    final HomeActivity activity;

    HomeDownloadCancelListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.mDownloadUpdateDialog.dismiss();
        activity.mDownloadUpdateDialog = null;
        activity.finish();
    }
}
