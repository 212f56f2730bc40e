/*
 * One progress sample for one download id, sent as a message object from
 * DownloadCallBack.onLoading to ProgressHandler.
 */
package com.welranix.gamecenter.download;

/**
 * 下载进度.
 * 
 *
 */
class ProgressInfo {

	public long downloadId;
	/** 当前完成大小 */
	public long currentSize;
	/** 总大小 */
	public long totalSize;
	
	final DownloadManager manager;
	
	ProgressInfo(DownloadManager manager) {
		this.manager = manager;
	}
	
}
