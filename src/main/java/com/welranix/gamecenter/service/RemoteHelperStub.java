/*
 * Receiving side of IRemoteHelperService. The constructor registers the object as its own local
 * interface, and onTransact turns each transaction code into a call on the abstract service
 * methods. Each incoming call checks the interface token, reads its arguments in order, runs the
 * method, then writes an empty exception header followed by any result. Listener and callback
 * arguments arrive as binders and are rebuilt through the matching stub's asInterface. For a
 * caller holding this service's binder, asInterface picks either this object or a proxy.
 */
package com.welranix.gamecenter.service;

public abstract class RemoteHelperStub extends android.os.Binder implements
        IRemoteHelperService {


    /**
     * Construct the stub and attach it to the interface.
     */
    public RemoteHelperStub() {
        // Lets queryLocalInterface on this binder return the object itself, so asInterface in the
        // same process skips the proxy and calls go direct.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.welranix.gamecenter.service.IRemoteHelperService
     * interface, generating a proxy if needed.
     */
    public static IRemoteHelperService asInterface(android.os.IBinder obj) {
        // A null binder yields null, not a proxy.
        if ((obj == null)) {
            return null;
        }
        android.os.IInterface iin = (android.os.IInterface) obj
                .queryLocalInterface(DESCRIPTOR);
        // A local object registered under this descriptor is returned as is; any other binder is
        // wrapped in a RemoteHelperServiceProxy, whose calls go through transact.
        if (((iin != null) && (iin instanceof IRemoteHelperService))) {
            return ((IRemoteHelperService) iin);
        }
        return new RemoteHelperServiceProxy(obj);
    }

    /**
     * The stub is its own binder, so handing out asBinder() hands out this object.
     */
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data,
                              android.os.Parcel reply, int flags) throws android.os.RemoteException {
        switch (code) {
            // Answers the framework's descriptor query; no token is checked for it.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_registerPlugin: {
                // Throws SecurityException if the caller wrote a different interface token, before
                // any argument is read.
                data.enforceInterface(DESCRIPTOR);
                com.welranix.gamecenter.service.RemoteHelperStateListener _arg0;
                // The listener travels as a binder and is rebuilt through
                // RemoteHelperStateListenerStub.asInterface before registerPlugin sees it.
                _arg0 = com.welranix.gamecenter.service.RemoteHelperStateListenerStub
                        .asInterface(data.readStrongBinder());
                this.registerPlugin(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_unregisterPlugin: {
                data.enforceInterface(DESCRIPTOR);
                com.welranix.gamecenter.service.RemoteHelperStateListener _arg0;
                _arg0 = com.welranix.gamecenter.service.RemoteHelperStateListenerStub
                        .asInterface(data.readStrongBinder());
                this.unregisterPlugin(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getPluginNames: {
                data.enforceInterface(DESCRIPTOR);
                java.util.List<java.lang.String> _result = this
                        .getPluginNames();
                // The exception header goes before the result, and the proxy must read them in
                // that order. writeStringList writes the count first, or -1 for a null list.
                reply.writeNoException();
                reply.writeStringList(_result);
                return true;
            }
            case TRANSACTION_unregisterAll: {
                data.enforceInterface(DESCRIPTOR);
                this.unregisterAll();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_registerCallback: {
                data.enforceInterface(DESCRIPTOR);
                com.welranix.gamecenter.service.DownloadCallback _arg0;
                _arg0 = com.welranix.gamecenter.service.DownloadCallbackStub
                        .asInterface(data.readStrongBinder());
                this.registerCallback(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_startDownload: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                // The download id arrives as one long, so the proxy must write exactly one long
                // for this call.
                _arg0 = data.readLong();
                this.startDownload(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_cancelDownload: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                this.cancelDownload(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_pauseDownload: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                this.pauseDownload(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_clearCache: {
                data.enforceInterface(DESCRIPTOR);
                this.clearCache();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_resumeDownload: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                this.resumeDownload(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_restartService: {
                data.enforceInterface(DESCRIPTOR);
                this.restartService();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_isDownloading: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                boolean _result = this.isDownloading(_arg0);
                reply.writeNoException();
                // The boolean result travels as 1 or 0, after the exception header.
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_getDownloadCount: {
                data.enforceInterface(DESCRIPTOR);
                int _result = this.getDownloadCount();
                reply.writeNoException();
                // The count is written as one int, after the exception header.
                reply.writeInt(_result);
                return true;
            }
        }
        // Codes not listed fall to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * The indexes added to FIRST_CALL_TRANSACTION do not follow the case order above; for example,
     * registerCallback is index 3 and unregisterAll is 6. A proxy must use these exact constants.
     */
    static final int TRANSACTION_registerPlugin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_unregisterPlugin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getPluginNames = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_startDownload = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_cancelDownload = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_unregisterAll = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_pauseDownload = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_clearCache = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_resumeDownload = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_restartService = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_isDownloading = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_getDownloadCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);


    /**
     * Must match the descriptor the proxy writes, or enforceInterface rejects every call.
     */
    private static final String DESCRIPTOR = "com.welranix.gamecenter.service.IRemoteHelperService";
}
