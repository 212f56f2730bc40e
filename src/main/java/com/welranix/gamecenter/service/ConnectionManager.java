/*
 * Runs a single-client socket server and ties it to device input and broadcasts. startServer sets
 * up, in order, the event dispatcher, the broadcast receiver, the adb link, the server socket, the
 * client list, the executor and the accept thread. It also binds the remote key service when its
 * plugin is installed, and stopServer undoes these steps. Key events from adb are either handled
 * here or passed to the dispatcher, which gets the remote service once binding completes. The
 * manager is also each client's state listener and keeps the plugin list that connected clients
 * share.
 */
package com.welranix.gamecenter.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;

import com.welranix.remotehelper2.IRemoteEventHandle;
import com.welranix.gamecenter.helper.Logger;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ConnectionManager implements HelperStateListener, AdbListener {

    Context context;

    /**
     * Opened on port 6666 by startServer; it stays null if that fails.
     */
    ServerSocket serverSocket; // socket for server.

    /**
     * Assigned in startServer, and null until then, which EventReceiver checks for. ClientAcceptor
     * adds entries and onDisconnected removes them.
     */
    List<ClientSocket> clients;
    ExecutorService executor;

    private Thread acceptThread;
    private Runnable acceptTask;

    private SystemPluginInstaller systemPlugin;

    /**
     * Set and cleared by RemoteServiceConnection. Null means the service is not bound, so
     * startRemoteService binds it instead of passing it on.
     */
    IRemoteEventHandle remoteService;
    InputEventHelper eventDispatcher;

    /**
     * Copy-on-write, so the same list object can be handed to clients and iterated while plugins
     * are added or removed.
     */
    List<RemoteHelperStateListener> plugins = new CopyOnWriteArrayList<RemoteHelperStateListener>();
    private ServiceConnection serviceConnection;

    ConnectionManager(Context context) {
        this.context = context;
    }

    /**
     * Returns true when the event is consumed here, which is every event from device 3; any other
     * device gives false, so onKeyEvent forwards it. The home intent needs FLAG_ACTIVITY_NEW_TASK
     * whenever the context is not an activity.
     */
    private boolean handleKey(int device, int keycode) {
        boolean ret = true;
        // every event from device 3 is consumed here; keycode 1 goes to the launcher
        if (device == 3) {
            if (keycode == 1) {
                Intent home = new Intent();
                home.setAction(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(home);
            }
        } else
            ret = false;
        return ret;
    }

    private void connectAdb() {
        AdbManager adbMgr = AdbManager.getInstance();
        // Skips setup when already connected, so repeated onConnected calls neither reconnect nor
        // replace the listener.
        if (!adbMgr.isConnected()) {
            adbMgr.setContext(context);
            adbMgr.setListener(this);
            adbMgr.connect();
        }

    }

    private void disconnectAdb() {
        AdbManager adbMgr = AdbManager.getInstance();
        adbMgr.disconnect();
        adbMgr.setListener(null);
    }

    private void startRemoteService() {
        Logger.verbose("[ConnectionManager]/startRemoteService");
        // Binds through an implicit action, and RemoteServiceConnection then stores the service
        // and hands it to the dispatcher. The connection object is created once and reused, so
        // stopServer can unbind it.
        if (remoteService == null) {
            // need bind .
            if (serviceConnection == null) {
                serviceConnection = new RemoteServiceConnection(this);
            }
            Intent intent = new Intent("com.welranix.remoteservice.bind");
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            eventDispatcher.setSystemKeyService(remoteService);
        }
    }

    @Override
    public void onConnectResult(int result) {
        Logger.debug("ClientSocket onAdbDeviceConnected ... " + result);

        // Any nonzero result tears the adb link down; a later onConnected tries again through
        // connectAdb.
        if (result != 0) // 0 means connect success.
            disconnectAdb();
    }

    @Override
    public void onKeyEvent(int device, int keyCode, int keyType) {
        // Consumed keys never reach the dispatcher, and events arriving before startServer creates
        // the dispatcher are dropped.
        if (!handleKey(device, keyCode)) {
            if (eventDispatcher != null) {
                eventDispatcher.onKeyEvent(device, keyCode, keyType);
            }
        }
    }

    @Override
    public void onInstallResult(boolean success) {
        Logger.debug("ClientSocket onPluginInstalled ... " + success);
        // Only a successful install leads to binding; a failure is just logged.
        if (success) // install success and start service.
            startRemoteService();
    }

    @Override
    public void onDisconnected() {
        Logger.debug("ClientSocket onAdbDeviceDisconnected ... ");
        disconnectAdb(); // disconnect ;
    }


    @Override
    public void onConnected() {
        connectAdb();
    }

    /**
     * Called when a client reports it closed. Both listeners are detached before stop so the
     * client no longer calls back into this manager. Removing the client frees the single slot, so
     * ClientAcceptor keeps the next connection.
     */
    @Override
    public void onDisconnected(ClientSocket client) {
        Logger.verbose("[ConnectionManager]/One ClientSocket close and remove it");
        if (client != null) {
            client.setRemoteListeners(null);
            client.setStateListener(null);
            client.stop();
            this.clients.remove(client);
        }
    }

    /**
     * Reassigns the shared list to each connected client after the change. New clients get the
     * list when ClientAcceptor wires them.
     */
    public void addPlugin(RemoteHelperStateListener l) {
        this.plugins.add(l);

        for (ClientSocket c : clients) {
            if (c.isConnected()) {
                c.setRemoteListeners(this.plugins);
            }
        }
    }

    public void removePlugin(RemoteHelperStateListener l) {
        this.plugins.remove(l);

        for (ClientSocket c : clients) {
            if (c.isConnected()) {
                c.setRemoteListeners(this.plugins);
            }
        }
    }

    @Override
    public void onStartAppResult(int result) {
        Logger.debug("ClientSocket onAppStarted ... " + result);
    }

    private BroadcastReceiver eventReceiver = new EventReceiver(this);

    void startServer() {
        Logger.verbose("[ConnectionManager]/Start Server.");
        this.systemPlugin = new SystemPluginInstaller(context);
        this.eventDispatcher = new InputEventHelper();

        // register package change event.
        IntentFilter filter = new IntentFilter("com.android.welranix.package.PACKAGE_CHANGED");
        filter.addAction("com.android.welranix.DOWNLOAD_CHANGED");
        filter.addAction("com.welranix.gamecenter.GAME_START");
        context.registerReceiver(eventReceiver, filter);

        connectAdb();

        // init socket server
        try {
            // On failure serverSocket stays null and the accept thread ends at its first accept;
            // the rest of startup still runs.
            serverSocket = new ServerSocket(6666);
        } catch (Exception e) {
            Logger.error("[ConnectionManager]/Start Server Exception.");
        }

        // Both must be set before the accept thread starts, since ClientAcceptor uses them right
        // away.
        clients = new CopyOnWriteArrayList<ClientSocket>();
        executor = Executors.newCachedThreadPool();

        // start accept thread.
        acceptTask = new ClientAcceptor(this);
        acceptThread = new Thread(acceptTask);
        acceptThread.start();

        // try bind remote service.
        if (this.systemPlugin.isInstalled())
            startRemoteService();
    }

    void stopServer() {
        // Unregistering a receiver that was never registered throws, so this must follow
        // startServer.
        context.unregisterReceiver(eventReceiver);

        eventDispatcher.setSystemKeyService(null);
        disconnectAdb(); // disconnect adb;

        // Listeners are cleared before stop so the closing clients do not run onDisconnected
        // during this loop.
        for (ClientSocket c : clients) {
            c.setStateListener(null);
            c.stop();
        }
        clients.clear();

        // Client tasks are awaited first. Closing the socket afterwards makes the blocked accept
        // throw, which ends the accept thread.
        shutdownAndAwait(executor);
        try {
            if (serverSocket != null) {
                serverSocket.close(); // close accept
            }
        } catch (IOException e) {
            Logger.error("[ConnectionManager]/Stop Server Exception."); // ignore
        }

        // serviceConnection exists only once a bind was attempted, so this unbinds only in that
        // case.
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
        }
        if (eventDispatcher != null) {
            eventDispatcher.release();
        }
    }

    /**
     * Gives running tasks up to 10 seconds, then interrupts them and waits up to 10 more, so a
     * stop can block about 20 seconds at worst.
     */
    void shutdownAndAwait(ExecutorService pool) {
        pool.shutdown(); // Disable new tasks from being submitted
        try {
            // Wait a while for existing tasks to terminate
            if (!pool.awaitTermination(10, TimeUnit.SECONDS)) {
                pool.shutdownNow(); // Cancel currently executing tasks
                // Wait a while for tasks to respond to being cancelled
                if (!pool.awaitTermination(10, TimeUnit.SECONDS))
                    System.err.println("Pool did not terminate");
            }
        } catch (InterruptedException ie) {
            // (Re-)Cancel if current thread also interrupted
            Logger.error("[ConnectionManager]/shutdownAndAwaitTermination Exception.");
            // An interrupt during the wait still forces shutdown, and the interrupt flag is
            // restored for the caller.
            pool.shutdownNow();
            // Preserve interrupt status
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Returns the remote addresses of connected clients only, or an empty list when none is
     * connected.
     */
    public List<String> getClientNames() {
        List<String> ret = new ArrayList<String>();
        for (ClientSocket c : clients) {
            if (c.isConnected())
                ret.add(c.getRemoteAddress());
        }
        return ret;
    }
}
