/*
 * Client side of DownloadCallback. Each method packs its arguments into a Parcel, sends a
 * synchronous binder transaction with the matching DownloadCallbackStub code, and rethrows any
 * exception the receiver reported. Arguments follow an interface token that the stub checks, and
 * they are written in the order the stub reads them, so the two classes must change together.
 */
package com.welranix.gamecenter.service;

class DownloadCallbackProxy implements DownloadCallback {
    private android.os.IBinder binder;

    /**
     * Made by DownloadCallbackStub.asInterface when the binder has no local DownloadCallback.
     */
    DownloadCallbackProxy(android.os.IBinder remote) {
        binder = remote;
    }

    public android.os.IBinder asBinder() {
        return binder;
    }


    @Override
    public void onStarted() throws android.os.RemoteException {
        // Both parcels come from the shared pool and go back to it in the finally block, even when
        // the transaction throws.
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Flag 0 makes the call synchronous, so it blocks until the receiver's onTransact
            // returns.
            binder.transact(DownloadCallbackStub.TRANSACTION_onStarted, data, reply, 0);
            // Rethrows an exception the stub wrote into the reply; after writeNoException it does
            // nothing.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onStateChanged(long id, boolean added)
            throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(id);
            // The boolean is sent as an int: true as 1 and false as 0, and the stub treats any
            // nonzero value as true.
            data.writeInt(((added) ? (1) : (0)));
            binder.transact(DownloadCallbackStub.TRANSACTION_onStateChanged, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onProgress(long id, long max, long progress)
            throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // For example, onProgress(7, 100, 40) writes 7, 100 and 40 as three longs, which the
            // stub reads back into id, max and progress in that order.
            data.writeLong(id);
            data.writeLong(max);
            data.writeLong(progress);
            binder.transact(DownloadCallbackStub.TRANSACTION_onProgress, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onDownloadComplete(long id)
            throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(id);
            binder.transact(DownloadCallbackStub.TRANSACTION_onDownloadComplete, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onInstalled(long id, java.lang.String pkgName)
            throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(id);
            // A null name is written as a null string and read back as null.
            data.writeString(pkgName);
            binder.transact(DownloadCallbackStub.TRANSACTION_onInstalled, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onStopped() throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            binder.transact(DownloadCallbackStub.TRANSACTION_onStopped, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onFailed(long id)
            throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(id);
            binder.transact(DownloadCallbackStub.TRANSACTION_onFailed, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }


    /**
     * Must equal the stub's DESCRIPTOR, or enforceInterface there rejects every call.
     */
    private static final String DESCRIPTOR = "com.welranix.gamecenter.service.IDownloadCallback";
}
