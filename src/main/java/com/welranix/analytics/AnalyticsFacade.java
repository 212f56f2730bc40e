/*
 * Static entry points that forward each resume, pause, page start and end, custom event and exit
 * record to AnalyticsWriter. flushPendingEvents instead asks the shared AnalyticsUploader to send
 * archived files. It reads the cache directory through WelraNix.getContext(), so the application
 * must have been created first.
 */
package com.welranix.analytics;

import android.content.Context;

import com.welranix.gamecenter.WelraNix;

import java.util.Map;

public class AnalyticsFacade {
    public static void recordResume(Context ct) {
        AnalyticsWriter.recordResume(ct);
    }

    public static void recordPageStart(Context ct, Class<?> clazz) {
        AnalyticsWriter.recordPageStart(ct, clazz);
    }

    public static void recordEvent(Context ct, String eventId, Map<String, String> aAttributes) {
        AnalyticsWriter.recordEvent(ct, eventId, aAttributes);
    }

    public static void recordPause(Context ct) {
        AnalyticsWriter.recordPause(ct);
    }

    public static void recordPageEnd(Context ct, Class<?> clazz) {
        AnalyticsWriter.recordPageEnd(ct, clazz);
    }

    public static void recordExit(Context ct) {
        AnalyticsWriter.recordExit(ct);
    }

    public static void flushPendingEvents(Context ct) {
        AnalyticsUploader.getInstance().uploadPending(WelraNix.getContext().getCacheDir().getAbsolutePath());
    }
}
