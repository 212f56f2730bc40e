/*
 * Serves one phone over a socket. run() reads UTF-8 lines on the caller's thread and hands each
 * one to JsonHelper.dispatchCommand, which calls back into the ConnectionListener methods here.
 * Replies and heartbeats are queued to a HandlerThread owned by this client, so every write
 * happens on one thread and in order. Connect, disconnect and download requests go to
 * ClientStateHandler on the main looper. A read that ends or a write that fails leads to a
 * disconnected message, and stop() closes the socket and quits the writer thread.
 */
package com.welranix.gamecenter.service;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.provider.Settings;

import com.welranix.gamecenter.api.ApiClient;
import com.welranix.gamecenter.data.Mine;
import com.welranix.gamecenter.download.DownloadManager;
import com.welranix.gamecenter.helper.JsonHelper;
import com.welranix.gamecenter.helper.Logger;
import com.welranix.gamecenter.helper.PackageHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * One phone connection: reads one JSON command per line and writes replies and pushes, one JSON
 * object per line, from its own Looper thread.
 */
class ClientSocket implements Runnable, ConnectionListener {

    // a {"cmd":4} line is written this often; a failed write ends the connection.
    private static final long HEARTBEAT_INTERVAL = 10 * 1000;

    private Context context;
    private Socket socket;
    private BufferedWriter writer; // only used on the socket handler's thread.

    /**
     * Volatile because the reader thread and stop() write it, while ClientStateHandler reads it on
     * the main looper to decide whether the listeners still need to hear the true or false state.
     */
    volatile boolean connected;
    HelperStateListener stateListener;
    List<RemoteHelperStateListener> remoteListeners;

    Handler handler; // main looper, see ClientStateHandler.
    private ClientSocketHandler socketHandler; // 3 write, 4 heart beat, 5 disconnected.

    ClientSocket(Context context, Socket socket) {
        this.context = context;
        this.socket = socket;
        handler = new ClientStateHandler(this, context.getMainLooper());
        // Each client gets its own writer thread, and stop() quits its looper, so the thread ends
        // with the connection.
        HandlerThread thread = new HandlerThread("welranix-client-thread");
        thread.start();
        socketHandler = new ClientSocketHandler(this, thread.getLooper());
    }

    void setStateListener(HelperStateListener listener) {
        this.stateListener = listener;
    }

    void setRemoteListeners(List<RemoteHelperStateListener> listeners) {
        this.remoteListeners = listeners;
    }

    @Override
    public void run() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            // Set before MSG_CONNECTED is posted, because ClientStateHandler skips that message
            // when the flag is false.
            connected = true;
            handler.obtainMessage(ClientStateHandler.MSG_CONNECTED).sendToTarget();
            socketHandler.sendEmptyMessage(ClientSocketHandler.MSG_START_HEART_BEAT);
            String line;
            while ((line = reader.readLine()) != null) {
                Logger.verbose("[ClientSocket]/Read:" + line);
                JsonHelper.dispatchCommand(line, this);
            }
        } catch (IOException e) {
            Logger.error("[ClientSocket]/Read Exception." + e.getMessage());
        }
        // stop() closes the socket before the loop ends, so a socket that is still open means the
        // phone hung up or the read failed, and the client must be reported disconnected.
        if (!socket.isClosed()) { // not closed by stop()
            socketHandler.sendEmptyMessage(ClientSocketHandler.MSG_DISCONNECTED);
        }
    }

    void writeLine(String line) {
        try {
            // Created on the first write, on the writer thread, and kept for as long as the
            // connection lasts.
            if (writer == null) {
                writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"));
            }
            writer.write(line);
            writer.write('\n');
            writer.flush();
        } catch (IOException e) {
            Logger.error("[ClientSocket]/Write Exception." + e.getMessage());
            // A failed write, including a heartbeat that cannot be sent, ends the connection the
            // same way a failed read does.
            socketHandler.sendEmptyMessage(ClientSocketHandler.MSG_DISCONNECTED);
        }
    }

    void startHeartbeat() {
        writeLine(JsonHelper.buildQueryJson());
        // Reschedules itself, so once run() starts it, a query line goes out every 10 seconds
        // until the looper is quit.
        socketHandler.sendEmptyMessageDelayed(ClientSocketHandler.MSG_START_HEART_BEAT, HEARTBEAT_INTERVAL);
    }

    boolean isConnected() {
        return connected;
    }

    void stop() {
        if (connected) {
            connected = false;
            notifyRemoteListeners(false);
        }
        try {
            socket.close();
        } catch (IOException e) {
            Logger.error("[ClientSocket]/Close Exception." + e.getMessage());
        }
        // Quitting drops any queued writes and the pending heartbeat.
        socketHandler.getLooper().quit();
    }

    String getRemoteAddress() {
        return socket.getInetAddress().getHostAddress();
    }

    void sendMessage(String msg) {
        if (msg != null) {
            // Posting instead of writing keeps socket output off the caller's thread and in the
            // order it was submitted; null replies are dropped.
            socketHandler.obtainMessage(3, msg).sendToTarget();
        }
    }

    void notifyRemoteListeners(boolean state) {
        if (remoteListeners == null) {
            return;
        }
        // Iterates a copy, so a listener list that changes during a callback does not break the
        // loop; a RemoteException from one listener is logged and the rest are still told.
        for (RemoteHelperStateListener l : new ArrayList<RemoteHelperStateListener>(remoteListeners)) {
            try {
                l.onStateChanged(state);
            } catch (RemoteException e) {
                Logger.error("[ClientSocket]/onStateChanged Exception." + e.getMessage());
            }
        }
    }

    @Override
    public void onKeyEvent(int keyCode, int keyType, int keySource) {
        HelperStateListener l = stateListener;
        if (l != null) {
            // The arguments are reordered so the source comes first, as the device argument
            // HelperStateListener expects.
            l.onKeyEvent(keySource, keyCode, keyType);
        }
    }

    @Override
    public void sendRemoteInfo() {
        sendMessage(ApiClient.getMineJson(handler));
    }

    @Override
    public void requestDownload(Mine mine) {
        // DownloadManager may show a toast, so it runs on the main looper.
        handler.obtainMessage(ClientStateHandler.MSG_DOWNLOAD, mine).sendToTarget();
        // brings the game center up so that the download can be followed.
        PackageHelper.openWelcomeIfHidden(context);
    }

    @Override
    public void startDownload(long id) {
        DownloadManager.getInstance().resumeById(id);
    }

    @Override
    public void stopDownload(long id) {
        DownloadManager.getInstance().pauseById(id);
    }

    @Override
    public void sendInputMethodState() {
        String ime = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        sendMessage(JsonHelper.buildImeJson(ime != null && ime.contains("com.welranix")));
    }

    @Override
    public void releasePlugin() {
        // the phone is leaving: answer {"cmd":9}, then close.
        sendMessage(JsonHelper.buildReleaseJson());
        // Both messages go to the same handler, so the release reply is written before the
        // disconnect is handled.
        socketHandler.sendEmptyMessage(ClientSocketHandler.MSG_DISCONNECTED);
    }
}
