/*
 * Binding callback for the remote key service. On connect it stores the service interface in the
 * manager and gives it to the event dispatcher; on disconnect it clears both, so the next
 * startRemoteService binds again.
 */
package com.welranix.gamecenter.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welranix.remotehelper2.RemoteEventHandleStub;
import com.welranix.gamecenter.helper.Logger;

class RemoteServiceConnection implements ServiceConnection {


    final ConnectionManager manager;

    RemoteServiceConnection(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // connect success.
        // set remote service
        Logger.verbose("[ConnectionManager]/onServiceConnected");

        manager.remoteService = RemoteEventHandleStub.asInterface(service);
        // Relies on startServer having created the dispatcher before the bind was requested.
        manager.eventDispatcher.setSystemKeyService(manager.remoteService);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        manager.remoteService = null;
        manager.eventDispatcher.setSystemKeyService(null);
    }
}
