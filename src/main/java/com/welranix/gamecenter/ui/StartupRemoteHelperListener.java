/*
 * Uses the same two strings as the device listener, so both listeners write into the same
 * notification text and the most recent event is the one shown.
 */
package com.welranix.gamecenter.ui;

import com.welranix.gamecenter.R;
import com.welranix.gamecenter.helper.RemoteListener;

/**
 * Rewrites the notification text with gameName whenever the remote helper connects or
 * disconnects.
 */
class StartupRemoteHelperListener implements RemoteListener {

    private final StartupActivity activity;

    StartupRemoteHelperListener(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDisconnected() {
        activity.notificationText.setText(activity.getResources()
                .getString(R.string.remote_helper_connect_notification, activity.gameName));
    }

    @Override
    public void onConnected() {
        // Formats gameName into the connected string from resources.
        activity.notificationText.setText(activity.getResources()
                .getString(R.string.remote_helper_connected_notification, activity.gameName));
    }
}
