/*
 * Accepts only file names ending in ".analytics", the suffix that archived logs get, so the live
 * analytics.json is excluded.
 */
package com.welranix.analytics;

import java.io.File;
import java.io.FilenameFilter;

class PendingFileFilter implements FilenameFilter {
    final AnalyticsUploader uploader;

    PendingFileFilter(AnalyticsUploader analyticsuploader) {
        uploader = analyticsuploader;
    }

    @Override
    public boolean accept(File dir, String fileName) {
        return fileName.endsWith(".analytics");
    }
}
