/*
 * Mirrors download events on the local games list icons, which are looked up by download id, and
 * reloads the list when a download changes state or succeeds. Each handler calls the
 * DownloadEventHandler version first and then updates the view.
 */
package com.welranix.gamecenter.ui;

import com.welranix.gamecenter.download.DownloadEventHandler;
import com.welranix.gamecenter.helper.Logger;

/**
 * Local game downloader listener
 */
class LocalGameDownloadListener extends DownloadEventHandler {
    final LocalGameActivity activity;

    LocalGameDownloadListener(LocalGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(long downloadId) {
        super.onStart(downloadId);
        activity.mGameListView.stopIconById(downloadId);
        Logger.debug("Downloader onStart ..");
    }

    @Override
    public void onProgress(long downloadId, long total, long download) {
        super.onProgress(downloadId, total, download);
        // The percentage is computed in long before the int cast; for example, 30 of 120 bytes
        // gives 3000 / 120 = 25.
        activity.mGameListView.setIconProgressById(downloadId, (int) (download * 100 / total));
    }

    @Override
    public void onStateChanged(long downloadId, Boolean state) {
        super.onStateChanged(downloadId, state);
        // Every state change starts a new LocalGameLoadTask to reload the list, then stops the
        // animation on the matching icon.
        new LocalGameLoadTask(activity).execute();
        activity.mGameListView.stopIconById(downloadId);
        Logger.debug("Downloader onAdd ...");
    }

    @Override
    public void onError(long downloadId, String error) {
        super.onError(downloadId, error);
        activity.mGameListView.setIconFailedById(downloadId);
    }

    @Override
    public void onSuccess(long downloadId) {
        super.onSuccess(downloadId);
        Logger.debug("Downloader onSuccess ..");
        activity.mGameListView.refreshIconById(downloadId);
        new LocalGameLoadTask(activity).execute();
    }
}
