/*
 * Watches Wi-Fi signal, Wi-Fi state and connectivity broadcasts and turns them into
 * WifiEventListener calls. register() and unregister() attach and detach a NetworkChangeReceiver
 * built with this monitor. setListener() reports the current state at once. onEnabledChanged(true)
 * stands for a connected ethernet link and false for Wi-Fi, onDisconnected for no usable network,
 * and onSignalLevel for a level from 0 to 3.
 */
package com.welranix.gamecenter.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkMonitor {
	private IntentFilter filter;
 
	private BroadcastReceiver receiver = new NetworkChangeReceiver(this);
	private WifiEventListener listener;
	public Context context;

 public NetworkMonitor(Context  context ){
     this.context=context;

      filter = new IntentFilter(WifiManager.RSSI_CHANGED_ACTION);
      filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

     filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
 }
	public void register() {

		context.registerReceiver(receiver, filter);
	}

	public void onWifiStateChanged(Context context, Intent intent) {
		if (listener != null) {

			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
					WifiManager.WIFI_STATE_UNKNOWN);
			// Only ENABLED and DISABLED lead to a call; enabling, disabling and unknown states are
			// ignored.
			switch (wifiState) {
			case WifiManager.WIFI_STATE_ENABLED:
				listener.onEnabledChanged(false);

				break;
			case WifiManager.WIFI_STATE_DISABLED:
				listener.onDisconnected();
				break;

			default:
				break;
			}

		}
	}

	public void setListener(WifiEventListener listener) {
		this.listener = listener;
		updateNetworkState();
	}

	public void unregister() {
	     // Throws IllegalArgumentException if register() was not called first.
	     context.unregisterReceiver(receiver);
	}

	public void onRssiChanged(Context context, Intent intent) {
		if (listener != null) {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int level = 0;
			// With no BSSID the level stays 0; otherwise calculateSignalLevel maps the RSSI to a
			// value from 0 to 3.
			if (wifiInfo.getBSSID() != null) {
				level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 4);
			}
			listener.onSignalLevel(level);
		}

	}

	public void updateNetworkState() {
		if (listener != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
								boolean connected = info.getState() == NetworkInfo.State.CONNECTED;

				// A connection of any other type, such as mobile, leads to no call.
				if (connected) {
					if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
						listener.onEnabledChanged(true);
					} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
						listener.onEnabledChanged(false);
					}

				} else {
				    listener.onDisconnected();
				}
			}else{
			     listener.onDisconnected();
			}
		}

	}
	
	public int   getSignalLevel(){
	    WifiManager wifiManager = (WifiManager) context
            .getSystemService(Context.WIFI_SERVICE);
	WifiInfo wifiInfo = wifiManager.getConnectionInfo();
	// Unlike onRssiChanged, this returns -1 when there is no BSSID, so callers can tell that case
	// apart from the weakest level 0.
	int level = -1;
	if (wifiInfo.getBSSID() != null) {
		level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 4);
	}
	return level;
}
}
