/*
 * Main-looper side of a ClientSocket: it tells the client's remote listeners and state listener
 * about connecting and disconnecting, and starts the downloads the phone asked for.
 */
package com.welranix.gamecenter.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welranix.gamecenter.data.Mine;
import com.welranix.gamecenter.download.DownloadManager;

/**
 * Runs a ClientSocket's state changes and download requests on the main looper.
 */
class ClientStateHandler extends Handler {

    final ClientSocket client;

    ClientStateHandler(ClientSocket client, Looper looper) {
        super(looper);
        this.client = client;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CONNECTED:
                if (!client.connected) {
                    break; // stopped before this message came.
                }
                client.notifyRemoteListeners(true);
                if (client.stateListener != null) {
                    client.stateListener.onConnected();
                }
                break;
            case MSG_DISCONNECTED:
                // The connected flag makes sure the remote listeners hear false only once, whether
                // stop() or this message comes first.
                if (client.connected) {
                    client.connected = false;
                    client.notifyRemoteListeners(false);
                }
                // the manager clears the listener, so a repeated message does nothing.
                if (client.stateListener != null) {
                    client.stateListener.onDisconnected(client);
                }
                break;
            case MSG_DOWNLOAD:
                Mine mine = (Mine) msg.obj;
                // msg.obj must be the Mine that ClientSocket.requestDownload posted.
                DownloadManager.getInstance().start(mine.id, mine.name, true);
                break;
        }
    }

    /**
     * These codes only mean something to this handler; the same numbers used on
     * ClientSocketHandler do not clash because each message goes to its own target.
     */
    static final int MSG_CONNECTED = 1;
    static final int MSG_DISCONNECTED = 2;
    static final int MSG_DOWNLOAD = 3;
}
