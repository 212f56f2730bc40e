/*
 * Binder interface between the app and RemoteHelperService, covering download control by game id,
 * download callbacks, cache clearing and phone-plugin registration. RemoteHelperServiceProxy
 * marshals each call and RemoteHelperServiceImpl carries it out inside the service.
 */
package com.welranix.gamecenter.service;

public interface IRemoteHelperService extends android.os.IInterface {
    /**
     * Each method throws RemoteException, because any cross-process call can fail when the
     * service's process dies.
     */
    boolean isDownloading(long id) throws android.os.RemoteException;

    public void startDownload(long id) throws android.os.RemoteException;

    public void cancelDownload(long id) throws android.os.RemoteException;

    public void pauseDownload(long id) throws android.os.RemoteException;

    public void resumeDownload(long id) throws android.os.RemoteException;

    public int getDownloadCount() throws android.os.RemoteException;

    public void registerCallback(
            DownloadCallback callback)
            throws android.os.RemoteException;

    public void clearCache() throws android.os.RemoteException;

    public void registerPlugin(RemoteHelperStateListener listener)
            throws android.os.RemoteException;

    public void unregisterPlugin(RemoteHelperStateListener listener)
            throws android.os.RemoteException;

    public java.util.List<java.lang.String> getPluginNames()
            throws android.os.RemoteException;

    public void unregisterAll() throws android.os.RemoteException;

    public void restartService() throws android.os.RemoteException;
}
