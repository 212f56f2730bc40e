/*
 * Accepts TCP connections on the manager's server socket in an endless loop and keeps at most one
 * client: each extra socket is closed at once. An accepted socket is wrapped in a ClientSocket,
 * wired to the manager and its plugin list, recorded in the client list, then run on the manager's
 * executor.
 */
package com.welranix.gamecenter.service;

import com.welranix.gamecenter.helper.Logger;

import java.net.Socket;

class ClientAcceptor implements Runnable {

    final ConnectionManager manager;

    ClientAcceptor(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            while (true) {
                // Blocks until a peer connects. When stopServer closes the server socket this
                // throws, and the catch below ends the thread.
                Socket clientSocket = manager.serverSocket.accept();
                if (manager.clients.size() > 0) //only support one client.
                {
                    clientSocket.close();
                    continue;
                }
                Logger.verbose("[ConnectionManager]/Socket Connected");
                ClientSocket client = new ClientSocket(manager.context, clientSocket);
                client.setStateListener(manager);
                client.setRemoteListeners(manager.plugins);
                manager.clients.add(client);
                Logger.verbose("[ConnectionManager]/Socket Client Count:" + manager.clients.size());
                manager.executor.execute(client);
            }
        } catch (Exception e) {
            Logger.error("[ConnectionManager]/Run Server Exception." + e.getMessage());
        }
    }
}
