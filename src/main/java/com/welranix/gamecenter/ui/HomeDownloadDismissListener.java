/*
 * Click handler that dismisses the home activity's download dialog and nulls its field; the dialog
 * must still be set when it runs.
 */
package com.welranix.gamecenter.ui;

import android.view.View;

class HomeDownloadDismissListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeDownloadDismissListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mDownloadDialog.dismiss();
        activity.mDownloadDialog = null;
    }
}
