package com.welranix.gamecenter.service;

/**
 * Events of the phone clients, reported by ClientSocket.
 */
public interface HelperStateListener {
    public void onConnected();

    public void onDisconnected(ClientSocket client);

    public void onKeyEvent(int device, int action, int keycode);
}
