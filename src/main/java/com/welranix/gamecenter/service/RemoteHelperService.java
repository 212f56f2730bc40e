package com.welranix.gamecenter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welranix.gamecenter.download.DownloadManager;

/**
 * Hosts the phone socket server (ConnectionManager) and offers IRemoteHelperService to the app.
 */
public class RemoteHelperService extends Service {

    ConnectionManager manager;
    DownloadCallbackHandler downloadHandler;
    private IBinder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        manager = new ConnectionManager(this);
        manager.startServer();
        // created here so that it handles its messages on the main looper.
        downloadHandler = new DownloadCallbackHandler();
        DownloadManager.getInstance().addListener(downloadHandler);
        binder = new RemoteHelperServiceImpl(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        DownloadManager.getInstance().removeListener(downloadHandler);
        manager.stopServer();
        super.onDestroy();
    }
}
