/*
 * Callbacks for Wi-Fi changes: enabled state, connection, disconnection, signal level and scan
 * completion.
 */
package com.welranix.gamecenter.helper;

public interface WifiEventListener {

	public void onEnabledChanged(boolean ethernet);
	public void onConnected();
	public void onDisconnected();
	public void onSignalLevel(int level);
	public void onScanComplete();
	
}
