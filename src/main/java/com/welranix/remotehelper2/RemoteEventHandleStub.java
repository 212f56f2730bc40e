/*
 * Server-side base for IRemoteEventHandle: a subclass implements handleEvent, and this Binder
 * decodes incoming calls into it. asInterface returns any local object the binder reports for the
 * descriptor and otherwise wraps the binder in RemoteEventHandleProxy. onTransact handles code 1
 * by reading eventId then value, in the order the proxy writes them, and replies with no
 * exception.
 */
package com.welranix.remotehelper2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteEventHandleStub extends Binder implements IRemoteEventHandle {
    public static IRemoteEventHandle asInterface(IBinder b) {
        if (b == null) {
            return null;
        }
        IInterface i = b.queryLocalInterface("com.welranix.remotehelper.IRemoteEventHandle");
        if (i != null && (i instanceof IRemoteEventHandle)) {
            return (IRemoteEventHandle) i;
        } else {
            return new RemoteEventHandleProxy(b);
        }
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean rvalue = true;
        switch (code) {
        case 1:
            // The token must match the proxy's descriptor string exactly, or enforceInterface
            // throws a SecurityException.
            data.enforceInterface("com.welranix.remotehelper.IRemoteEventHandle");
            int eventId = data.readInt();
            int value = data.readInt();
            handleEvent(eventId, value);
            reply.writeNoException();
            break;
        // Answers a descriptor query with this interface's name.
        case IBinder.INTERFACE_TRANSACTION:
            reply.writeString("com.welranix.remotehelper.IRemoteEventHandle");
            break;
        default:
            // Any other code falls through to Binder's default handling.
            rvalue = super.onTransact(code, data, reply, flags);
        }
        return rvalue;
    }
}
