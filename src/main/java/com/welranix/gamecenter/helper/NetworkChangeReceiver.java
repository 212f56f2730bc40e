/*
 * Broadcast receiver that passes Wi-Fi signal-strength, Wi-Fi state and connectivity-change
 * broadcasts to a NetworkMonitor, one handler per action. Other actions are ignored.
 */
package com.welranix.gamecenter.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

class NetworkChangeReceiver extends BroadcastReceiver{

	/**
	 * Set once in the constructor, and it is the receiver's only state.
	 */
	final NetworkMonitor monitor;

	NetworkChangeReceiver(NetworkMonitor monitor) {
		this.monitor = monitor;

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (WifiManager.RSSI_CHANGED_ACTION.equals(intent.getAction())) {
			monitor.onRssiChanged(context, intent);
		}else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			monitor.onWifiStateChanged(context, intent);
		}else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			monitor.updateNetworkState();
		}

	}

}
