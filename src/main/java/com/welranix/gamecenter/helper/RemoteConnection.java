/*
 * Binding callback for RemoteHelper: on connect it stores the service interface, works out
 * connected, registers the state callback and notifies the listener; on disconnect it drops the
 * interface and reports disconnected.
 */
package com.welranix.gamecenter.helper;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.welranix.gamecenter.service.RemoteHelperStub;

class RemoteConnection implements ServiceConnection {
	final RemoteHelper owner;

	RemoteConnection(RemoteHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		owner.helper = RemoteHelperStub.asInterface(service);
		try {
			// If the service interface or its name list is null, nothing is registered or
			// reported.
			if(owner.helper != null && owner.helper.getPluginNames() != null) {
				// connected becomes true only when at least one plugin name is reported; an empty
				// list gives false, but the callback is still registered.
				owner.connected = owner.helper.getPluginNames().size() > 0;
				owner.helper.registerPlugin(owner.callback);
				if(owner.listener != null && owner.connected){
					owner.listener.onConnected();
				} else if(owner.listener != null) {
					owner.listener.onDisconnected();
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only the interface is cleared here; connected keeps its last value.
		owner.helper = null;
		if(owner.listener != null){
			owner.listener.onDisconnected();
		}
	}
}
