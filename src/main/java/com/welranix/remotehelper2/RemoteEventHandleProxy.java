/*
 * Client-side binder proxy. handleEvent writes the interface token and both ints into a parcel,
 * sends transaction code 1 to the remote binder, and rethrows any exception the other side wrote
 * into the reply. RemoteEventHandleStub.onTransact reads the same token and the same order.
 */
package com.welranix.remotehelper2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class RemoteEventHandleProxy implements IRemoteEventHandle {
    private IBinder remote;

    RemoteEventHandleProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void handleEvent(int eventId, int value) throws RemoteException {
        Parcel dataSender = Parcel.obtain();
        Parcel dataReceiver = Parcel.obtain();
        try {
            dataSender.writeInterfaceToken("com.welranix.remotehelper.IRemoteEventHandle");
            dataSender.writeInt(eventId);
            dataSender.writeInt(value);
            // Flags 0 makes this a blocking call that waits for the reply parcel.
            remote.transact(1, dataSender, dataReceiver, 0);
            dataReceiver.readException();
        } finally {
            // Both parcels go back to the pool in finally, even when transact or readException
            // throws.
            dataReceiver.recycle();
            dataSender.recycle();
        }
    }
}
