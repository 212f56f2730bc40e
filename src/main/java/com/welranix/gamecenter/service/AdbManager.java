package com.welranix.gamecenter.service;

import android.content.Context;

import com.welranix.gamecenter.helper.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Link to the device's own adb daemon. Connecting is a TCP connect to 127.0.0.1:5555; once it is
 * up, whether the system key plugin is present is reported as the install result.
 */
public class AdbManager implements Runnable {

    private static final String HOST = "127.0.0.1";
    private static final int PORT = 5555;
    private static final int CONNECT_TIMEOUT = 5000;

    private static AdbManager instance;

    private Context context;
    private AdbListener listener;
    private volatile Socket socket;
    private Thread thread;

    private AdbManager() {
    }

    public static synchronized AdbManager getInstance() {
        if (instance == null) {
            instance = new AdbManager();
        }
        return instance;
    }

    public boolean isConnected() {
        return socket != null;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(AdbListener listener) {
        this.listener = listener;
    }

    public void connect() {
        if (thread != null && thread.isAlive()) {
            return; // already connecting or connected.
        }
        thread = new Thread(this, "welranix-adb-thread");
        thread.start();
    }

    public void disconnect() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                Logger.error("[AdbManager]/disconnect Exception." + e.getMessage());
            }
        }
    }

    @Override
    public void run() {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(HOST, PORT), CONNECT_TIMEOUT);
        } catch (Exception e) {
            Logger.error("[AdbManager]/connect failed." + e.getMessage());
            try {
                s.close();
            } catch (IOException ignored) {
            }
            AdbListener l = listener;
            if (l != null) {
                l.onConnectResult(1);
            }
            return;
        }
        socket = s;
        AdbListener l = listener;
        if (l != null) {
            l.onConnectResult(0);
        }
        l = listener;
        if (l != null) {
            l.onInstallResult(new SystemPluginInstaller(context).isInstalled());
        }

        // adbd sends nothing until spoken to, so read() only returns when the link closes.
        try {
            while (s.getInputStream().read() != -1) {
                // ignore
            }
        } catch (IOException e) {
            // closed.
        }
        if (socket == s) { // closed by the other side, not by disconnect().
            disconnect();
            l = listener;
            if (l != null) {
                l.onDisconnected();
            }
        }
    }
}
