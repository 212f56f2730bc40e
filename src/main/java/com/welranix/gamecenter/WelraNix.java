package com.welranix.gamecenter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.toolbox.aj;
import com.b.a.a.a.a.b;
import com.b.a.a.a.b.c;
import com.b.a.b.d_2;
import com.b.a.b.g_2;
import com.b.a.b.j;
import com.b.a.c.h;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.welranix.gamecenter.config.Configure;
import com.welranix.gamecenter.data.Custom;
import com.welranix.gamecenter.helper.Logger;
import com.welranix.gamecenter.service.RemoteHelperService;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class WelraNix extends Application {
    private static WelraNix instance;
    /**
     * Kept as "Test" when config.json is missing or cannot be parsed.
     */
    private static String channelId = "Test";
    public static String userAgent;

    /**
     * Null until onCreate has run, since only onCreate sets the instance.
     */
    public static Context getContext() {
        return instance;
    }

    public static Configure getConfig() {
        return Configure.getConfigure(instance);
    }

    private void startRemoteService() {
        Intent remoteService = new Intent(this, RemoteHelperService.class);
        startService(remoteService);
    }

    public void loadChannelConfig() {
        try {
            Gson gson = new Gson();
            Custom config = gson.fromJson(new InputStreamReader(getAssets().open("config.json")), Custom.class);
            channelId = config.channel;
            Logger.debug("channelId:" + channelId);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JsonIOException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Yields e.g. "GameCenter; Test; Android/<release>; <model>; Build/<id>"; it reads channelId,
     * so run it after loadChannelConfig.
     */
    public void buildUserAgent() {
        StringBuilder agent = new StringBuilder();
        boolean validOSVer = !TextUtils.isEmpty(Build.VERSION.RELEASE);
        boolean validOSId = !TextUtils.isEmpty(Build.ID);
        // The model is added only on release builds, whose codename is "REL".
        boolean validModel = "REL".equals(Build.VERSION.CODENAME) && !TextUtils.isEmpty(Build.MODEL);

        agent.append("GameCenter; ");
        agent.append(channelId + "; ");
        agent.append("Android");
        if (validOSVer) {
            agent.append("/").append(Build.VERSION.RELEASE);
        }
        if (validModel || validOSId) {
            agent.append(";");
            if (validModel) {
                agent.append(" ").append(Build.MODEL);
            }
            if (validOSId) {
                agent.append("; Build/").append(Build.ID);
            }
        }
        userAgent = agent.toString();
    }

    public void createAppDirectory() {
        final String APP_DIR = "WelraNix";
        // Returns without creating anything unless external storage is emulated.
        if (!Environment.isExternalStorageEmulated()) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + APP_DIR);
        if (!dir.exists()) {
            // mkdir creates only the last directory level.
            dir.mkdir();
        }
    }

    public void initImageLoader() {
        File cacheDir = h.a(getApplicationContext(), "imageloader/Cache");
        // 7 * 24 * 60 * 60 = 604800 seconds, one week.
        long cacheExpireSec = 7 * 24 * 60 * 60;
        com.b.a.b.h config = new j(getApplicationContext())
                .a(1080, 720, null)
                .a(5)
                .b(1)
                .a(com.b.a.b.a.h.FIFO)
                .a()
                .a(new com.b.a.a.b.a.b(2097152))
                .c(5 * 1024 * 1024)
                .d(13)
                .a(new b(cacheDir, cacheExpireSec))
                .e(5 * 1024 * 1024)
                .f(200)
                .a(new c())
                .a(new com.b.a.b.d.a_2(getApplicationContext()))
                .a(new com.b.a.b.b.a_2(false))
                .a(d_2.t())
                .b();
        g_2.a().a(config);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code reached from the following steps through getContext sees this
        // application rather than null.
        instance = this;
        // Channel config loads before the user agent and the final channel call, both of which use
        // channelId.
        loadChannelConfig();
        buildUserAgent();
        createAppDirectory();
        startRemoteService();
        initImageLoader();
        aj.a().b();
        com.c.a.a_2.a("YOUR_ANALYTICS_APP_KEY");
        com.c.a.a_2.b(channelId);
    }
}
