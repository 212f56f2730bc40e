/*
 * Relays xUtils download events for an update to UpdateManager's listener, and clears the
 * manager's downloading flag when the download ends either way.
 */
package com.welranix.gamecenter.update;

import com.welranix.gamecenter.helper.FileUtils;
import com.welranix.gamecenter.data.UpdateInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {

	final UpdateManager manager;
	final UpdateInfo info;

	DownloadCallback(UpdateManager manager, int rate, UpdateInfo info) {
		// rate goes to the RequestCallBack superclass; UpdateManager passes 500.
		super(rate);
		this.manager = manager;
		this.info = info;
	}

	@Override
	public void onFailure(HttpException e, String msg) {
		manager.listener.onError(e, msg);
		manager.downloading = false;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		manager.listener.onProgress(total, current);

	}

	@Override
	public void onSuccess(ResponseInfo<File> response) {
		// Renames the temporary download to the file name taken from the URL, in the same
		// directory, and records that path in info.updateFile.
		File newFile = new File(response.result.getParentFile()
				+ File.separator + FileUtils.getFileName(info.url));
		response.result.renameTo(newFile);
		info.updateFile = newFile.getAbsolutePath();

		// The listener runs before downloading is reset, so isDownloading() still returns true
		// inside onUpdate.
		manager.listener.onUpdate(info);
		manager.downloading = false;

	}
}
