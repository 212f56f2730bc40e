/*
 * Service that only keeps a PackageChangeReceiver registered while it lives: registered in
 * onCreate with the filter the receiver supplies and unregistered in onDestroy. onBind returns
 * null, so it can be started but not bound.
 */
package com.welranix.gamecenter.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welranix.gamecenter.PackageChangeReceiver;
import com.welranix.gamecenter.helper.Logger;

public class DownloadService extends Service {
    
    private PackageChangeReceiver receiver;
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onCreate() {
        Logger.info("DownloadService onCreate ....");
        receiver = new PackageChangeReceiver();
        this.registerReceiver(receiver, receiver.createIntentFilter());
    }
    
    @Override
    public void onDestroy() {
        Logger.info("DownloadService onDestroy ....");
        this.unregisterReceiver(receiver);
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
    }
}
