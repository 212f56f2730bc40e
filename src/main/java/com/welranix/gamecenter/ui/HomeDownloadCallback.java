/*
 * Receives update-download events for the home screen. Progress is ignored, errors are only
 * logged, and a finished download is passed to the activity only while it is resumed.
 */
package com.welranix.gamecenter.ui;

import com.welranix.gamecenter.data.UpdateInfo;
import com.welranix.gamecenter.helper.Logger;
import com.welranix.gamecenter.update.UpdateListener;
import com.lidroid.xutils.exception.HttpException;

class HomeDownloadCallback implements UpdateListener {
    final HomeActivity activity;

    HomeDownloadCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long total, long download) {
    }

    @Override
    public void onUpdate(UpdateInfo info) {
        Logger.debug("onSuccess ...");
        // A download that finishes while the activity is paused is dropped here, not queued for
        // later.
        if (activity.isResumed) {
            activity.handleDownloadedUpdateNotify(info);
        }
    }

    @Override
    public void onError(HttpException exception, String msg) {
        Logger.debug("onFailure");
    }
}
