/*
 * Binder callback interface whose one method passes a boolean connected state.
 */
package com.welranix.gamecenter.service;

public interface RemoteHelperStateListener extends android.os.IInterface {
    public void onStateChanged(boolean connected) throws android.os.RemoteException;
}
