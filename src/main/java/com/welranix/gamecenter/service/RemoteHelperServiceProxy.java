/*
 * Client-side binder proxy: each method turns an IRemoteHelperService call into one synchronous
 * transaction on the wrapped IBinder. The request parcel carries the interface token and then the
 * arguments in declared order. The reply parcel is checked for a remote exception before any
 * result is read. The transaction codes come from RemoteHelperStub, whose reading order must match
 * the writing order here, and both parcels are recycled in a finally block whatever happens.
 */
package com.welranix.gamecenter.service;

class RemoteHelperServiceProxy implements IRemoteHelperService {
    /**
     * The remote service's binder, which asBinder() hands out again.
     */
    private android.os.IBinder binder;

    RemoteHelperServiceProxy(android.os.IBinder remote) {
        binder = remote;
    }

    public android.os.IBinder asBinder() {
        return binder;
    }


    @Override
    public boolean isDownloading(long id) throws android.os.RemoteException {
        // Parcels come from a shared pool, and the finally block returns both of them even when
        // transact or readException throws.
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        boolean _result;
        try {
            // The token lets the receiving side check that the call is meant for this interface.
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(id);
            // Flag 0 makes the call synchronous: transact returns once the service has filled the
            // reply.
            binder.transact(RemoteHelperStub.TRANSACTION_isDownloading, data, reply, 0);
            // Rethrows any exception the service wrote into the reply, so it surfaces here instead
            // of as a wrong result.
            reply.readException();
            // The boolean travels as an int and any nonzero value counts as true; for example 1
            // gives true and 0 gives false.
            _result = (0 != reply.readInt());
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public void startDownload(long id) throws android.os.RemoteException {
        // Same pattern as isDownloading but with no result: only the id is sent, and success means
        // the reply holds no exception.
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(id);
            binder.transact(RemoteHelperStub.TRANSACTION_startDownload, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void cancelDownload(long id) throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(id);
            // Cancel, pause and resume differ from startDownload only in the transaction code.
            binder.transact(RemoteHelperStub.TRANSACTION_cancelDownload, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void pauseDownload(long id) throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(id);
            binder.transact(RemoteHelperStub.TRANSACTION_pauseDownload, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void resumeDownload(long id) throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(id);
            binder.transact(RemoteHelperStub.TRANSACTION_resumeDownload, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int getDownloadCount() throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        int _result;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // No arguments follow the token, and the count is read back as a plain int.
            binder.transact(RemoteHelperStub.TRANSACTION_getDownloadCount, data, reply, 0);
            reply.readException();
            _result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public void registerCallback(DownloadCallback callback) throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // A null callback is sent as a null binder instead of failing here; otherwise the
            // callback's own binder travels, so the service can call back into this process.
            data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
            binder.transact(RemoteHelperStub.TRANSACTION_registerCallback, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void clearCache() throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Nothing but the token is sent, and nothing is read back beyond the exception check.
            binder.transact(RemoteHelperStub.TRANSACTION_clearCache, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void registerPlugin(RemoteHelperStateListener listener) throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Plugins travel as binders, with null sent as a null binder, the same way
            // registerCallback sends its callback.
            data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
            binder.transact(RemoteHelperStub.TRANSACTION_registerPlugin, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void unregisterPlugin(RemoteHelperStateListener listener) throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Sends the listener's binder just as registerPlugin does.
            data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
            binder.transact(RemoteHelperStub.TRANSACTION_unregisterPlugin, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public java.util.List<java.lang.String> getPluginNames() throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        java.util.List<java.lang.String> _result;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            binder.transact(RemoteHelperStub.TRANSACTION_getPluginNames, data, reply, 0);
            reply.readException();
            // Builds a new list from the reply; it is null if the service wrote a null list.
            _result = reply.createStringArrayList();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public void unregisterAll() throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Like clearCache, this call carries only the token.
            binder.transact(RemoteHelperStub.TRANSACTION_unregisterAll, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void restartService() throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Blocks until the service has finished stopping and restarting its server.
            binder.transact(RemoteHelperStub.TRANSACTION_restartService, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }


    /**
     * The interface token written first in every request; it must equal the one the service side
     * expects.
     */
    private static final String DESCRIPTOR = "com.welranix.gamecenter.service.IRemoteHelperService";
}
