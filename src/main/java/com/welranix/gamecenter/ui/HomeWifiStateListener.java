/*
 * Keeps the home screen's network icon in step with wifi and ethernet events, choosing images from
 * the activity's mWifiSignal array by signal level.
 */
package com.welranix.gamecenter.ui;

import com.welranix.gamecenter.R;
import com.welranix.gamecenter.helper.WifiEventListener;

class HomeWifiStateListener implements WifiEventListener {
    final HomeActivity activity;

    HomeWifiStateListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSignalLevel(int level) {
        // Levels outside 0 to 3 are ignored, so mWifiSignal needs at least four entries.
        if (level < 0 || level > 3) {
            return;
        }
        activity.mWifiView.setImageResource(activity.mWifiSignal[level]);
    }

    @Override
    public void onEnabledChanged(boolean ethernet) {
        if (ethernet) {
            activity.mWifiView.setImageResource(R.drawable.home_ethnet_enable);
        } else {
            // With ethernet off, the icon is taken from the tracker's current level; a negative
            // level, such as -1, falls back to entry 0.
            int level = activity.mConnectionTracker.getSignalLevel();
            if (level >= 0) {
                activity.mWifiView.setImageResource(activity.mWifiSignal[level]);
            } else {
                activity.mWifiView.setImageResource(activity.mWifiSignal[0]);
            }
        }
    }

    @Override
    public void onScanComplete() {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {
        activity.mWifiView.setImageResource(R.drawable.wifi_none);
    }
}
