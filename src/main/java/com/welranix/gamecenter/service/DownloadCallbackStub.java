/*
 * Receiving side of DownloadCallback: a Binder whose onTransact checks the interface token and
 * maps each transaction code to the matching abstract callback. Arguments are read in the order
 * DownloadCallbackProxy writes them. asInterface returns the local object when there is one and
 * otherwise a proxy that transacts over the binder.
 */
package com.welranix.gamecenter.service;

public abstract class DownloadCallbackStub extends android.os.Binder implements
        DownloadCallback {

    /**
     * Cast an IBinder object into an com.welranix.gamecenter.service.IDownloadCallback
     * interface, generating a proxy if needed.
     */
    public static DownloadCallback asInterface(android.os.IBinder obj) {
        // A null binder gives null rather than a proxy.
        if ((obj == null)) {
            return null;
        }
        android.os.IInterface iin = (android.os.IInterface) obj
                .queryLocalInterface(DESCRIPTOR);
        // A local DownloadCallback registered under this descriptor is returned as is; any other
        // binder is wrapped in a proxy.
        if (((iin != null) && (iin instanceof DownloadCallback))) {
            return ((DownloadCallback) iin);
        }
        return new DownloadCallbackProxy(obj);
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data,
                              android.os.Parcel reply, int flags) throws android.os.RemoteException {
        switch (code) {
            // Answers the framework's descriptor query without a token check.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onStarted: {
                // Throws SecurityException when the caller's token differs, before any argument is
                // read.
                data.enforceInterface(DESCRIPTOR);
                this.onStarted();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onStateChanged: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                boolean _arg1;
                // Any nonzero int reads as true, matching the proxy's 1 or 0.
                _arg1 = (0 != data.readInt());
                this.onStateChanged(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onProgress: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                long _arg1;
                _arg1 = data.readLong();
                long _arg2;
                _arg2 = data.readLong();
                this.onProgress(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onDownloadComplete: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                this.onDownloadComplete(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onInstalled: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                java.lang.String _arg1;
                _arg1 = data.readString();
                this.onInstalled(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onFailed: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                this.onFailed(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onStopped: {
                data.enforceInterface(DESCRIPTOR);
                this.onStopped();
                reply.writeNoException();
                return true;
            }
        }
        // Codes not listed go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Each code is FIRST_CALL_TRANSACTION plus an index, so onStarted is FIRST_CALL_TRANSACTION
     * and onStopped is FIRST_CALL_TRANSACTION + 6. The proxy uses these same constants, so both
     * sides must come from this class.
     */
    static final int TRANSACTION_onStarted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onStateChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onDownloadComplete = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onInstalled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_onFailed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_onStopped = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);

    private static final String DESCRIPTOR = "com.welranix.gamecenter.service.IDownloadCallback";


}
