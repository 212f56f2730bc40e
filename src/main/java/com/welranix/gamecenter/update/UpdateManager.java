/*
 * Runs at most one update download at a time through a lazily created singleton. start() sets the
 * listener and, unless a download is running, sets downloading and calls startDownload.
 * startDownload either reports a file already on disk or downloads to a temporary file, which
 * DownloadCallback renames and reports.
 */
package com.welranix.gamecenter.update;

import android.os.Environment;

import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.helper.FileUtils;
import com.welranix.gamecenter.helper.Logger;
import com.welranix.gamecenter.helper.PackageHelper;
import com.welranix.gamecenter.data.UpdateInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

public class UpdateManager {

	private HttpHandler<File> handler;

	private UpdateInfo info;

	private static UpdateManager instance;

	public static UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	UpdateListener listener;
	boolean downloading;

	private void startDownload(UpdateInfo info) {
		File dir;
		if (Environment.isExternalStorageEmulated()) {
			dir = new File(FileUtils.UPDATE_DIR);
		} else {
			dir = WelraNix.getContext().getFilesDir();
		}
		File file = new File(dir + File.separator
				+ FileUtils.getFileName(info.url));

		if (file.exists()) {

			int versionCode = PackageHelper.getVersionCode(
					WelraNix.getContext(), WelraNix.getContext()
							.getPackageName());
			// Example: with installed version 13 and update 13, the existing file is reused. With
			// installed 12 and update 13, every file in the directory is deleted and the download
			// starts again.
			if (versionCode >= info.versionCode) {
				info.updateFile = file.getAbsolutePath();

				listener.onUpdate(info);
				downloading = false;
				return;
			} else {
				File[] files = dir.listFiles();
				for (File f : files) {
					f.delete();
				}
			}
		}
		// download into a temporary ".td" file, renamed when complete
		File tmpFile = new File(dir + File.separator
				+ FileUtils.getFileName(info.url) + ".td");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The true argument lets xUtils resume a partial .td file left by an earlier attempt.
		handler = new HttpUtils(WelraNix.userAgent).download(
				info.url,
				tmpFile.getAbsolutePath(),
				true,
				new DownloadCallback(this,
						500, info));
		Logger.info("UserAgent:" + WelraNix.userAgent);
	}

	public void setListener(UpdateListener listener) {
		this.listener = listener;
	}

	public void start(UpdateInfo info, UpdateListener listener) {

		this.listener = listener;
		if (!downloading) {
			this.downloading = true;
			startDownload(info);
			// info is stored only after startDownload returns, so a listener called synchronously
			// from it sees the previous value in getUpdateInfo().
			this.info = info;
		}

	}

	public boolean isDownloading() {
		return downloading;
	}

	public void cancel() {
		if (handler != null) {
			// With no handler yet, cancel() does nothing and the downloading flag keeps its value.
			handler.cancel();
			this.downloading = false;
		}
	}

	public UpdateInfo getUpdateInfo() {

		return info;
	}

}
