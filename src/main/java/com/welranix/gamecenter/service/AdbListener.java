package com.welranix.gamecenter.service;

/**
 * Events of the adb link, reported by AdbManager.
 */
public interface AdbListener {
    /**
     * 0 means connected.
     */
    public void onConnectResult(int result);

    public void onInstallResult(boolean success);

    public void onDisconnected();

    public void onStartAppResult(int result);
}
