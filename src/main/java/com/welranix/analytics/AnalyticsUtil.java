/*
 * Helpers for naming records and for rotating the analytics log. The shared session id collects a
 * start time when the first record is appended. archiveFile then adds the end time and renames the
 * log under that combined name, so each archive is named like "start-end.analytics".
 */
package com.welranix.analytics;

import android.content.Context;

import com.welranix.gamecenter.WelraNix;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsUtil {
    /**
     * Empty means no session is open. AnalyticsWriter sets it to "<millis>-" on the first append
     * after an archive, and archiveFile clears it again.
     */
    public static String currentSessionId = "";

    public static String getContextName(Context ct) {
        String className = ct.getClass().getSimpleName();
        // getSimpleName has no package prefix, so lastIndexOf normally returns -1 and adding 1
        // gives 0, keeping the whole name.
        return className.substring(className.lastIndexOf(".") + 1);
    }

    public static String getClassName(Class<?> clazz) {
        String className = clazz.getSimpleName();
        return className.substring(className.lastIndexOf(".") + 1);
    }

    public static JSONObject toJson(Map<String, String> map) {
        return (map == null) ? null : new JSONObject(map);
    }

    /**
     * Archives the analytics file by renaming it into the cache directory
     * with a ".analytics" suffix.
     * @param path
     *            The file path, normally /{CACHE_ROOT_DIR}/analytics.json.
     */
    public static void archiveFile(String path) {
        File sourceFile = new File(path);
        // Example: session "1000-" plus an end time of 2000 gives "1000-2000.analytics". If the
        // session id is empty, the name is just "2000.analytics".
        currentSessionId += System.currentTimeMillis() + ".analytics";
        File targetFile = new File(WelraNix.getContext().getCacheDir() + File.separator + currentSessionId);
        // Once the file is renamed, the next appendRecord finds no analytics.json and starts a new
        // file, beginning with a boot record.
        sourceFile.renameTo(targetFile);
        currentSessionId = "";
    }
}
