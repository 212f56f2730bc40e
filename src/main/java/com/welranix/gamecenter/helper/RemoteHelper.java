/*
 * Owns the binding to RemoteHelperService and the state that RemoteConnection and RemoteCallback
 * write directly: helper, connected and listener. Set the listener first, then call connect, which
 * creates the callback and then binds. RemoteConnection registers that callback once bound, and
 * disconnect unregisters it and unbinds.
 */
package com.welranix.gamecenter.helper;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.welranix.gamecenter.service.RemoteHelperService;
import com.welranix.gamecenter.service.IRemoteHelperService;

public class RemoteHelper {
	private Context context;

	IRemoteHelperService helper;
	boolean connected;

	private ServiceConnection connection;
	RemoteCallback callback;

	RemoteListener listener;

	public RemoteHelper(Context context){
		this.context = context;
	}

	public void connect(){
		// The callback has to exist before binding, because RemoteConnection registers it as soon
		// as the service connects.
		callback = new RemoteCallback(this);
		bind();
	}
	
	public void setListener(RemoteListener listener){
		this.listener = listener;
	}

	public void disconnect(){
		// Unregistering happens only while a binder is held; a bind not yet connected is undone too.
		if(helper != null) {
			try {
				helper.unregisterPlugin(callback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			helper = null;
		}
		if(connection != null) {
			context.unbindService(connection);
			connection = null;
		}
	}

	/**
	 * Expects callback to be created already by connect; each call replaces the stored connection.
	 */
	public void bind(){
		connection = new RemoteConnection(this);
		Intent intent = new Intent(context, RemoteHelperService.class);
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
}
