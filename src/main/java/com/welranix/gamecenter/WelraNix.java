/*
 * Sets up process-wide state when the app starts. It stores itself as the static context and reads
 * the channel id from an asset. It builds the user agent used in analytics boot records, creates
 * an external app directory, starts the helper service, configures the image loader and
 * initialises further libraries. getContext returns null until onCreate has assigned the instance,
 * so static helpers that use it need the application to be created first.
 */
package com.welranix.gamecenter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.toolbox.aj;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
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
     * This default stays in place when config.json cannot be read or parsed.
     */
    private static String channelId = "Test";
    public static String userAgent;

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
        // try-with-resources closes the reader. Read or parse failures are printed and the channel
        // is left unchanged.
        try (InputStreamReader reader = new InputStreamReader(getAssets().open("config.json"))) {
            Gson gson = new Gson();
            Custom config = gson.fromJson(reader, Custom.class);
            // If the asset parses but has no channel field, Gson leaves it null, and the user
            // agent then shows "null".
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
     * Example: on a release build with version "9", model "ModelX" and build id "ID1", the result
     * is "GameCenter; Test; Android/9; ModelX; Build/ID1".
     */
    public void buildUserAgent() {
        StringBuilder agent = new StringBuilder();
        boolean validOSVer = !TextUtils.isEmpty(Build.VERSION.RELEASE);
        boolean validOSId = !TextUtils.isEmpty(Build.ID);
        // The model is included only on release builds, where the codename is "REL".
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
        // The directory is created only when primary external storage is emulated. Otherwise the
        // method returns without creating it.
        if (!Environment.isExternalStorageEmulated()) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + APP_DIR);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    public void initImageLoader() {
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "imageloader/Cache");
        // 7 × 24 × 60 × 60 = 604800 seconds, which is seven days. LimitedAgeDiskCache treats files
        // older than this as expired.
        long cacheExpireSec = 7 * 24 * 60 * 60;
        // Runs five low-priority threads in FIFO order. The disk cache is capped at 5 MiB and 200
        // files with MD5 file names, and images are resized to at most 1080×720 before disk
        // caching. The in-memory LRU cache holds 2097152 bytes, which is 2 MiB.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .diskCacheExtraOptions(1080, 720, null)
                .threadPoolSize(5)
                .threadPriority(Thread.MIN_PRIORITY)
                .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2097152))
                .memoryCacheSize(5 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .diskCache(new LimitedAgeDiskCache(cacheDir, cacheExpireSec))
                .diskCacheSize(5 * 1024 * 1024)
                .diskCacheFileCount(200)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(getApplicationContext()))
                .imageDecoder(new com.nostra13.universalimageloader.core.decode.BaseImageDecoder(false))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so every later step and any static getContext or getConfig call made
        // during them sees this instance.
        instance = this;
        loadChannelConfig();
        // Must run after loadChannelConfig, because the agent string includes the channel id.
        buildUserAgent();
        createAppDirectory();
        startRemoteService();
        initImageLoader();
        aj.a().b();
        com.c.a.a_2.a("YOUR_ANALYTICS_APP_KEY");
        com.c.a.a_2.b(channelId);
    }
}
