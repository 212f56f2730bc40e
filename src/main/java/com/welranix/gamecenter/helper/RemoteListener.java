package com.welranix.gamecenter.helper;

/**
 * Either method may fire again with an unchanged state.
 */
public interface RemoteListener {
	public void onDisconnected();
	public void onConnected();
}
