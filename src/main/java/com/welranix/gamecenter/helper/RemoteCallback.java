/*
 * Listener registered with the remote service; each state change updates RemoteHelper.connected
 * and fires the matching RemoteListener method.
 */
package com.welranix.gamecenter.helper;

import com.welranix.gamecenter.service.RemoteHelperStateListenerStub;

class RemoteCallback extends RemoteHelperStateListenerStub {
	final RemoteHelper owner;

	RemoteCallback(RemoteHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onStateChanged(boolean connected) {
		Logger.debug("RemoteHelper connected:" + connected);
		owner.connected = connected;
		// Without a listener, only the flag changes.
		if(owner.listener != null && owner.connected){
			owner.listener.onConnected();
		} else if(owner.listener != null) {
			owner.listener.onDisconnected();
		}
	}
}
