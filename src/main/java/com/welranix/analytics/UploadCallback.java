/*
 * Handles the outcome of one file's upload. On failure it only logs, so the file stays in the
 * cache and is sent again by the next flush. On success it deletes the file so it is not uploaded
 * twice.
 */
package com.welranix.analytics;

import com.welranix.gamecenter.helper.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class UploadCallback extends RequestCallBack<String> {
    final AnalyticsUploader uploader;
    private File file;

    public UploadCallback(AnalyticsUploader uploader, File file) {
        this.uploader = uploader;
        this.file = file;
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        Logger.debug("Upload Anasy onFailure +mFile[" + file.getName() + "] msg:" + msg);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Logger.debug("Upload Anasy OnSuccess mFile[" + file.getName() + "]");
        if (file.exists()) {
            file.delete();
        }
    }
}
