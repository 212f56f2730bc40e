/*
 * Click handler that continues the pending download through the home activity, then dismisses the
 * download dialog and clears its field.
 */
package com.welranix.gamecenter.ui;

import android.view.View;

class HomeContinueDownloadListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeContinueDownloadListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleContinueDownload();
        activity.mDownloadDialog.dismiss();
        activity.mDownloadDialog = null;
    }
}
