/*
 * Binder interface with one call that passes an event id and an integer value to another process.
 */
package com.welranix.remotehelper2;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteEventHandle extends IInterface {

    public abstract void handleEvent(int eventId, int value) throws RemoteException;
}
