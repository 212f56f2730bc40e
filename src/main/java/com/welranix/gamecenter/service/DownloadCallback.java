/*
 * Binder interface for download and install events, most of them tied to a download id.
 * DownloadCallbackProxy sends these calls across processes and DownloadCallbackStub receives them.
 */
package com.welranix.gamecenter.service;

public interface DownloadCallback extends android.os.IInterface {
    public void onStarted() throws android.os.RemoteException;

    public void onDownloadComplete(long id) throws android.os.RemoteException;

    public void onProgress(long id, long max, long progress)
            throws android.os.RemoteException;

    public void onInstalled(long id, java.lang.String pkgName)
            throws android.os.RemoteException;

    /**
     * added travels across the binder as an int, 1 or 0.
     */
    public void onStateChanged(long id, boolean added)
            throws android.os.RemoteException;

    public void onStopped() throws android.os.RemoteException;

    public void onFailed(long id) throws android.os.RemoteException;
}
