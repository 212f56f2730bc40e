/*
 * Keeps one game's download in step with its database row in the mine table, the registered
 * listeners and broadcast receivers, as the download library reports the stages of the download.
 * onStart stores the temp file path and sets is_installed to 0. onLoading forwards sizes to
 * listeners and posts them to the manager's ProgressHandler, which writes them to the database on
 * the worker thread. onSuccess renames the temp file, stores the final path with is_installed 2,
 * drops the task, starts the install and broadcasts state 3. onFailure drops the task, sets
 * is_installed to -1 and broadcasts state 4.
 */
package com.welranix.gamecenter.download;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Message;
import android.text.format.Formatter;

import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.data.Mine;
import com.welranix.gamecenter.helper.Logger;
import com.welranix.gamecenter.helper.PackageHelper;
import com.welranix.gamecenter.provider.GameContract;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallBack extends RequestCallBack<File> {
    /**
     * Shared manager; these callbacks read its listeners and progress handler and remove finished
     * or failed tasks from its lists.
     */
    final DownloadManager manager;
    /** Download game id. */
    final long downloadId;
    /** Download file url. */
    final String url;
    
    /**
     * rate goes to RequestCallBack unchanged; DownloadManager.newHttpHandler passes 500.
     */
    DownloadCallBack(DownloadManager manager, int rate, long downloadId,
            String url) {
        super(rate);
        this.manager = manager;
        this.downloadId = downloadId;
        this.url = url;
    }
    
    @Override
    public void onFailure(HttpException error, String msg) {
        Logger.debug("Throwable error " + error);
        
        for (DownloadEventHandler l : manager.listeners) {
            l.notifyError(downloadId, error.getMessage());
        }
        // Removing the task frees its place in the active list, so the 100-task cap has room again
        // and start can queue this id anew; listeners also get a cancel notice if the handler was
        // still active.
        manager.removeById(downloadId);
        
        ContentValues values = new ContentValues();
        // The failure value; onStart writes 0 and onSuccess writes 2 to the same column.
        values.put("is_installed", -1);
        String selection = "id=?";
        String[] selectionArgs = { String.valueOf(downloadId) };
        cupboard().withContext(WelraNix.getContext())
                .update(GameContract.MINE_URI, values, selection,
                        selectionArgs);
        // Read back after the update only to get the game's name for the broadcast.
        Mine entity = cupboard().withContext(WelraNix.getContext())
                .query(GameContract.MINE_URI, Mine.class)
                .withSelection(selection, selectionArgs).get();
        Intent broadcast = new Intent("com.android.welranix.DOWNLOAD_CHANGED");
        broadcast.putExtra("com.android.welranix.EXTRA_ID", downloadId);
        broadcast.putExtra("com.android.welranix.EXTRA_NAME", entity.name);
        // 4 is the state this class sends on failure, next to 3 on success and 1 from the manager
        // when a download is queued.
        broadcast.putExtra("com.android.welranix.EXTRA_STATE", 4);
        WelraNix.getContext().sendBroadcast(broadcast);
    }
    
    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // Keeps the base class's handling before the extra reporting.
        super.onLoading(total, current, isUploading);
        Logger.debug("[下载 "+downloadId+"] =>["+ Formatter.formatFileSize(WelraNix.getContext(), current)+"/"+Formatter.formatFileSize(WelraNix.getContext(), total)+"]");
        for (DownloadEventHandler l : manager.listeners) {
            l.notifyProgress(downloadId, total, current);
        }
        // A new object per call, because the message is read later on the worker thread and a
        // shared object could be overwritten by newer sizes first.
        ProgressInfo info = new ProgressInfo(manager);
        info.downloadId = downloadId;
        info.currentSize = current;
        info.totalSize = total;
        // Null until DownloadThread creates it, and again after cancelAll; progress then still
        // reaches listeners but is not written to the database.
        if (manager.progressHandler != null) {
            Message msg = Message.obtain(manager.progressHandler,
                    ProgressHandler.MSG_PROGRESS, info);
            msg.sendToTarget();
        }
    }
    
    @Override
    public void onStart() {
        Logger.debug("onStart - id " + downloadId);
        for (DownloadEventHandler l : manager.listeners) {
            l.notifyStart(downloadId);
        }
        /*
         * update db. set the local path firstly.
         */
        File tempFile = manager.createTempFile(url);
        ContentValues values = new ContentValues();
        values.put("path", tempFile.getAbsolutePath());
        values.put("is_installed", 0);
        String selection = "id=?";
        String[] selectionArgs = { String.valueOf(downloadId) };
        cupboard().withContext(WelraNix.getContext())
                .update(GameContract.MINE_URI, values, selection,
                        selectionArgs);
    }
    
    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        Logger.debug("onSuccess - file " + responseInfo.result.getAbsolutePath());
        // 更新下载完成状态
        for (DownloadEventHandler l : manager.listeners) {
            l.notifySuccess(downloadId);
        }
        
        ContentValues values = new ContentValues();
        values.put("is_installed", 2);
        // finishTempFile returns the final path even when no .td file was there to rename.
        values.put("path", manager.finishTempFile(url));
        String selection = "id=?";
        String[] selectionArgs = { String.valueOf(downloadId) };
        cupboard().withContext(WelraNix.getContext())
                .update(GameContract.MINE_URI, values, selection,
                        selectionArgs);
        // Done after the row holds its final state, so listeners and the installer see a finished
        // record.
        manager.removeById(downloadId);
        // 下载完成开始安装
        PackageHelper.installDownloadedGame(WelraNix.getContext(), downloadId);

        // Unlike the failure broadcast, this one carries no name extra.
        Intent broadcast = new Intent("com.android.welranix.DOWNLOAD_CHANGED");
        broadcast.putExtra("com.android.welranix.EXTRA_ID", downloadId);
        broadcast.putExtra("com.android.welranix.EXTRA_STATE", 3);
        WelraNix.getContext().sendBroadcast(broadcast);
    }
}
