/*
 * Appends JSON records to a single analytics.json in the cache directory and keeps it a valid JSON
 * array after every write. The first write to an empty file puts in a boot record with device and
 * version details. Each later record overwrites the closing bracket with a comma, the record and a
 * new bracket. The record methods build {key, value, time} objects for appendRecord, and
 * recordExit also archives the file, which ends the session.
 */
package com.welranix.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.helper.DeviceUtils;
import com.welranix.gamecenter.helper.PackageHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsWriter {
    public static void appendRecord(Context aContext, JSONObject aRecord) {
        try {
            // Mode "rw" creates the file if it is absent. The file is reopened and closed on every
            // call, so no handle is kept between records.
            RandomAccessFile raf = new RandomAccessFile(WelraNix.getContext().getCacheDir() + File.separator + "analytics.json", "rw");
            // Analytics file header.
            if (raf.length() == 0) {
                writeBootRecord(aContext, raf);
            }
            // Opens a session on the first record after an archive. archiveFile later completes
            // this "<millis>-" prefix with the end time.
            if (TextUtils.isEmpty(AnalyticsUtil.currentSessionId)) {
                AnalyticsUtil.currentSessionId = System.currentTimeMillis() + "-";
            }
            if (aRecord.toString().getBytes().length > 0) {
                // Example: the file holds "[{boot}]" of length n. Seeking to n-1 lands on "]", and
                // writing ",{rec}]" leaves "[{boot},{rec}]". This relies on the file ending in
                // exactly one "]" byte. If the boot record failed to build, the length is 0,
                // seek(-1) throws an IOException, and the record is dropped after the stack trace
                // is printed.
                raf.seek(raf.length() - 1);
                raf.write(",".getBytes());
                raf.write(aRecord.toString().getBytes());
                raf.write("]".getBytes());
            }
            raf.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a one-element array holding a "boot" record: user agent, app version code and name,
     * local IP, and wifi and ethernet MAC addresses. The file is left ending in "]" as
     * appendRecord expects. The caller passes an empty file positioned at 0.
     */
    public static void writeBootRecord(Context aContext, RandomAccessFile raf) {
        JSONArray ja = new JSONArray();
        JSONObject jo = new JSONObject();
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("userAgent", WelraNix.userAgent);
            deviceInfo.put("versionCode", PackageHelper.getVersionCode(aContext, aContext.getPackageName()));
            deviceInfo.put("versionName", PackageHelper.getVersionName(aContext, aContext.getPackageName()));
            deviceInfo.put("ip", DeviceUtils.getLocalIpAddress());
            deviceInfo.put("wifiMac", DeviceUtils.getWifiMac(aContext));
            deviceInfo.put("lanMac", DeviceUtils.getEthernetMac());
            jo.put("key", "boot");
            jo.put("time", System.currentTimeMillis());
            jo.put("value", deviceInfo);

            ja.put(jo);
            raf.write(ja.toString().getBytes());
            raf.seek(raf.length() - 1);
            raf.write("]".getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs key "onResume" with the Context's simple class name. For example, a Context of class
     * MainActivity gives the value "MainActivity".
     */
    public static void recordResume(Context ct) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("key", "onResume");
            jo.put("value", AnalyticsUtil.getContextName(ct));
            jo.put("time", System.currentTimeMillis());
            appendRecord(ct, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of recordResume with key "onPause", named the same way from the Context's class.
     */
    public static void recordPause(Context ct) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("key", "onPause");
            jo.put("value", AnalyticsUtil.getContextName(ct));
            jo.put("time", System.currentTimeMillis());
            appendRecord(ct, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Names the record after the given class rather than the Context, so a page is logged under
     * its own class name.
     */
    public static void recordPageStart(Context ct, Class<?> clazz) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("key", "onPageStart");
            jo.put("value", AnalyticsUtil.getClassName(clazz));
            jo.put("time", System.currentTimeMillis());
            appendRecord(ct, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void recordPageEnd(Context ct, Class<?> clazz) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("key", "onPageEnd");
            jo.put("value", AnalyticsUtil.getClassName(clazz));
            jo.put("time", System.currentTimeMillis());
            appendRecord(ct, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With null attributes, toJson returns null, and org.json's put with a null value removes the
     * key, so the record then has no "value" field.
     */
    public static void recordEvent(Context ct, String aEventId, Map<String, String> aAttributes) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("key", aEventId);
            jo.put("value", AnalyticsUtil.toJson(aAttributes));
            jo.put("time", System.currentTimeMillis());
            appendRecord(ct, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The exit record is appended before archiving, so it is the last entry in the archived file.
     * The next record of any kind starts a new file and session.
     */
    public static void recordExit(Context ct) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("key", "onExitApplication");
            jo.put("value", "");
            jo.put("time", System.currentTimeMillis());
            appendRecord(ct, jo);
            AnalyticsUtil.archiveFile(WelraNix.getContext().getCacheDir() + File.separator + "analytics.json");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
