package com.welranix.gamecenter.service;

/**
 * Events of the phone clients, reported by ClientSocket.
 */
public interface HelperStateListener {
    public void onConnected();

    public void onDisconnected(ClientSocket client);

    /**
     * ConnectionManager reads the key code as its second argument (device 3, code 1: home).
     */
    public void onKeyEvent(int device, int keyCode, int keyType);
}
