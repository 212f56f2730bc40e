/*
 * Handler on the download worker thread's Looper. MSG_PROGRESS writes a ProgressInfo's current and
 * total sizes into the game's row, so these database writes run on the worker thread rather than
 * in the download callback. MSG_ALL_CLEAR, sent by cancelAll, quits the Looper and so ends the
 * thread.
 */
package com.welranix.gamecenter.download;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.provider.GameContract;

@SuppressLint("HandlerLeak")
class ProgressHandler extends Handler {

	/** Progress changed. */
	public static final int MSG_PROGRESS = 0x02;
	/** Task cleared. */
	public static final int MSG_ALL_CLEAR = 0x04;
	
	final DownloadManager manager;
	
	ProgressHandler(DownloadManager manager) {
		super();
		this.manager = manager;
	}

	@Override
    public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_ALL_CLEAR:
			// handleMessage runs on the worker thread, so myLooper is that thread's Looper.
			Looper.myLooper().quit();
			break;
		case MSG_PROGRESS:
			ProgressInfo info = (ProgressInfo) msg.obj;
			ContentValues values = new ContentValues();
			values.put("currentsize", info.currentSize);
			values.put("totalsize", info.totalSize);
			String selection = "id=?";
			String[] selectionArgs = { String.valueOf(info.downloadId) };
			cupboard().withContext(WelraNix.getContext()).update(
					GameContract.MINE_URI, values, selection, selectionArgs);
			break;
		default:
			break;
		}
	}
}
