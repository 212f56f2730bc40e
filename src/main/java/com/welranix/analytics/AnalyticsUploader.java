/*
 * Finds archived ".analytics" files in the app cache directory and POSTs each one as a JSON body
 * to the statistics URL from the configuration. Each file gets its own request, with a Timestamp
 * header taken from its file name and its own UploadCallback. That callback decides whether the
 * file is deleted.
 */
package com.welranix.analytics;

import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.helper.HttpClient;
import com.welranix.gamecenter.helper.Logger;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.apache.http.entity.FileEntity;

public class AnalyticsUploader {
    public static AnalyticsUploader instance;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static AnalyticsUploader getInstance() {
        if (instance == null) {
            instance = new AnalyticsUploader();
        }
        return instance;
    }

    private void uploadFiles(File[] files) {
        String url = WelraNix.getConfig().statis();
        for (File file : files) {
            try {
                Logger.debug("Upload uploadHttpUtilsFiles file [" + file.getName() + "]");
                FileEntity fileEntity = new FileEntity(file, "application/json");
                fileEntity.setContentEncoding("UTF-8");
                fileEntity.setContentType("application/json");
                RequestParams params = new RequestParams();
                params.setBodyEntity(fileEntity);
                params.addHeader("Timestamp", getFileTimestamp(file));
                // The request runs asynchronously. The callback holds this file so that it can
                // delete exactly this file on success. An exception while building one request is
                // printed, and the loop goes on to the next file.
                HttpClient.getInstance().send(HttpRequest.HttpMethod.POST, url, params, new UploadCallback(this, file));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the name up to its first dot. For example, "1000-2000.analytics" gives "1000-2000".
     * The filter only passes names ending in ".analytics", so a dot is always present.
     */
    public String getFileTimestamp(File file) {
        String rawName = file.getName();
        return rawName.substring(0, rawName.indexOf('.'));
    }

    public void uploadPending(String path) {
        File dir = WelraNix.getContext().getCacheDir();
        // Only names ending in ".analytics" are listed, so the live analytics.json that records
        // are still appended to is never uploaded.
        uploadFiles(dir.listFiles(new PendingFileFilter(this)));
    }
}
