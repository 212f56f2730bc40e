/*
 * Caller-side half of the listener's Binder call: onStateChanged writes the interface token and
 * the flag into a Parcel, sends it through the wrapped IBinder and waits for the reply.
 */
package com.welranix.gamecenter.service;

class RemoteHelperStateListenerProxy implements RemoteHelperStateListener {
    private android.os.IBinder binder;

    RemoteHelperStateListenerProxy(android.os.IBinder remote) {
        binder = remote;
    }

    public android.os.IBinder asBinder() {
        return binder;
    }

    @Override
    public void onStateChanged(boolean connected)
            throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // The stub reads any nonzero int as true.
            data.writeInt(((connected) ? (1) : (0)));
            // Flags 0 makes the call synchronous, so it blocks until the remote onTransact has
            // written its reply.
            binder.transact(RemoteHelperStateListenerStub.TRANSACTION_onStateChanged, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }


    /**
     * Must equal the stub's DESCRIPTOR, or enforceInterface on the receiving side rejects the
     * call.
     */
    private static final String DESCRIPTOR = "com.welranix.gamecenter.service.IRemoteHelperStateListener";
}
