/*
 * Body of the download worker thread: it gives the thread a Looper, then blocks in Looper.loop
 * until ProgressHandler quits it.
 */
package com.welranix.gamecenter.download;

import android.os.Looper;

import com.welranix.gamecenter.helper.Logger;

class DownloadThread implements Runnable {
    
    final DownloadManager manager;
    
    DownloadThread(DownloadManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void run() {
        Looper.prepare();
        Logger.debug("Thread run:" + Thread.currentThread().getName());
        if (manager.progressHandler == null) {
            // Created after Looper.prepare, so the handler binds to this thread's queue.
            manager.progressHandler = new ProgressHandler(manager);
        }
        Looper.loop();
    }
    
}
