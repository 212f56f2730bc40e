/*
 * Runs on the supplied looper and turns queued message codes into actions on one ClientSocket, so
 * socket writes and the heartbeat start happen on that looper's thread.
 */
package com.welranix.gamecenter.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ClientSocketHandler extends Handler {

    final ClientSocket client;

    public ClientSocketHandler(ClientSocket client, Looper looper) {
        super(looper);
        this.client = client;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Relays the disconnect to the client's own state handler when it has one; otherwise
            // the message is dropped.
            case MSG_DISCONNECTED:
                if (client.handler != null) {
                    client.handler.obtainMessage(ClientStateHandler.MSG_DISCONNECTED).sendToTarget();
                }
                break;
            case 3:
                String message = (String) msg.obj;
                client.writeLine(message);
                break;
            case ClientSocketHandler.MSG_START_HEART_BEAT:
                client.startHeartbeat();
                break;
        }
    }


    // for heart beat
    static final int MSG_START_HEART_BEAT = 4;
    static final int MSG_DISCONNECTED = 5;
}
