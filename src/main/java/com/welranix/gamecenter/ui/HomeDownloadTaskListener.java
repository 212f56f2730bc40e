/*
 * Forwards download events to the home screen. Whether downloads are cleared, change state, fail,
 * succeed or are cancelled, each of these events only asks the activity to redraw its download
 * view; start and progress events keep the DownloadEventHandler versions.
 */
package com.welranix.gamecenter.ui;

import com.welranix.gamecenter.download.DownloadEventHandler;

class HomeDownloadTaskListener extends DownloadEventHandler {
    final HomeActivity activity;

    HomeDownloadTaskListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCleared() {
        activity.updateDownloadView();
    }

    @Override
    public void onStateChanged(long downloadId, Boolean state) {
        activity.updateDownloadView();
    }

    @Override
    public void onError(long downloadId, String error) {
        activity.updateDownloadView();
    }

    @Override
    public void onSuccess(long downloadId) {
        activity.updateDownloadView();
    }

    @Override
    public void onCancel(long downloadId) {
        activity.updateDownloadView();
    }
}
