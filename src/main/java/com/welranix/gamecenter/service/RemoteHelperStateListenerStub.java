/*
 * Receiving side of the listener: a subclass implements onStateChanged, and Binder hands incoming
 * transactions to onTransact, which checks the token, decodes the flag and calls it. asInterface
 * turns an IBinder into a listener, returning the local object itself when the binder is in this
 * process and a RemoteHelperStateListenerProxy otherwise.
 */
package com.welranix.gamecenter.service;

public abstract class RemoteHelperStateListenerStub extends android.os.Binder implements
        RemoteHelperStateListener {

    /**
     * Construct the stub and attach it to the interface.
     */
    public RemoteHelperStateListenerStub() {
        // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface can
        // find it.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.welranix.gamecenter.service.IRemoteHelperStateListener
     * interface, generating a proxy if needed.
     */
    public static RemoteHelperStateListener asInterface(android.os.IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        android.os.IInterface iin = (android.os.IInterface) obj
                .queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof RemoteHelperStateListener))) {
            return ((RemoteHelperStateListener) iin);
        }
        return new RemoteHelperStateListenerProxy(obj);
    }

    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data,
                              android.os.Parcel reply, int flags) throws android.os.RemoteException {
        switch (code) {
            // Answers a request for the descriptor, so a caller can check which interface this
            // binder implements.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onStateChanged: {
                // Throws SecurityException when the caller's token differs from DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                boolean _arg0;
                _arg0 = (0 != data.readInt());
                this.onStateChanged(_arg0);
                // The proxy's readException expects this marker.
                reply.writeNoException();
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Shared with the proxy, which sends the same code.
     */
    static final int TRANSACTION_onStateChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

    private static final String DESCRIPTOR = "com.welranix.gamecenter.service.IRemoteHelperStateListener";
}
