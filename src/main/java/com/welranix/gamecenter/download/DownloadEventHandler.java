/*
 * Base class for download listeners: the download classes call the protected notify* methods from
 * any thread, and each call packs the id and extra values into an Object[] message. Because the
 * no-argument Handler constructor binds to the Looper of the creating thread, handleMessage later
 * runs on that thread, unpacks the array and calls the matching on* hook. The hooks are all empty
 * here, so a subclass overrides only the events it needs. The MSG_* codes 0 to 6 tie each notify*
 * method to its hook.
 */
package com.welranix.gamecenter.download;

import android.os.Handler;
import android.os.Message;

/**
 * 下载事件处理器.
 *
 */
public class DownloadEventHandler extends Handler {

	public static final int MSG_START = 0;
	public static final int MSG_STATE = 1;
	public static final int MSG_PROGRESS = 2;
	public static final int MSG_SUCCESS = 3;
	public static final int MSG_ERROR = 4;
	public static final int MSG_CANCEL = 5;
	public static final int MSG_ALL_CLEAR = 6;

	/**
	 * Must run on a thread that already has a Looper; Android's Handler constructor throws
	 * otherwise.
	 */
	public DownloadEventHandler() {
	}

	public void onCleared() {

	}

	public void onStart(long id) {

	}

	public void onProgress(long id, long total, long current) {

	}
	
	public void onStateChanged(long id, Boolean state) {

	}

	public void onError(long id, String error) {

	}

	/**
	 * Sends a message with no array; the MSG_ALL_CLEAR branch does not read obj.
	 */
	protected void clearAll() {
		sendMessage(obtainMessage(MSG_ALL_CLEAR, null));
	}
	
	public void onSuccess(long id) {

	}
	
	protected void notifyProgress(long id, long total, long current) {
		// The order id, total, current must match the indexes 0, 1, 2 read in handleMessage.
		sendMessage(obtainMessage(MSG_PROGRESS, new Object[] { id, total, current }));
	}
	
	protected void notifyStateChanged(long id, Boolean state) {
		sendMessage(obtainMessage(MSG_STATE, new Object[] { id, state }));
	}
	
	protected void notifyError(long id, String error) {
		sendMessage(obtainMessage(MSG_ERROR, new Object[] { id, error }));
	}
	
	public void onCancel(long id) {
		
	}
	
	protected void notifySuccess(long id) {
		sendMessage(obtainMessage(MSG_SUCCESS, new Object[] { id }));
	}

	protected void notifyStart(long id) {
		sendMessage(obtainMessage(MSG_START, new Object[] { id }));
	}

	protected void notifyCancel(long id) {
		sendMessage(obtainMessage(MSG_CANCEL, new Object[] { id }));
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Each cast below relies on the matching notify* method having put a Long at index 0;
		// unknown codes fall through and are ignored.
		switch (msg.what) {
		case MSG_ALL_CLEAR:
			onCleared();
			break;
		case MSG_CANCEL: {
			onCancel((Long) ((Object[]) msg.obj)[0]);
			break;
		}
		case MSG_START: {
			onStart((Long) ((Object[]) msg.obj)[0]);
			break;
		}
		case MSG_PROGRESS: {
			onProgress((Long) ((Object[]) msg.obj)[0],
					(Long) ((Object[]) msg.obj)[1],
					(Long) ((Object[]) msg.obj)[2]);
			break;
		}
		case MSG_SUCCESS: {
			onSuccess((Long) ((Object[]) msg.obj)[0]);
			break;
		}
		case MSG_ERROR: {
			onError((Long) ((Object[]) msg.obj)[0],
					(String) ((Object[]) msg.obj)[1]);
			break;
		}
		case MSG_STATE: {
			onStateChanged((Long) ((Object[]) msg.obj)[0],
					(Boolean) ((Object[]) msg.obj)[1]);
			break;
		}
		default:
			break;
		}
	}
}
