/*
 * Turns each server call into a URL from WelraNix.getConfig() and, for posts, a JSON body built by
 * JsonHelper, then pairs it with a callback. Most requests go through aj.a().a, while login and
 * register go through HttpClient.postJson with xUtils callbacks. requestPopular additionally
 * passes the caller's listener to h.a().a. Several wrapper callbacks start an AsyncTask that
 * writes parsed rows into the provider through cupboard before reporting. Other calls hand the
 * caller's callback over unwrapped.
 */
package com.welranix.gamecenter.api;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import android.content.Context;
import android.os.Handler;

import com.android.volley.toolbox.aj;
import com.android.volley.toolbox.h;
import com.android.volley.toolbox.ResultListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.data.Mine;
import com.welranix.gamecenter.data.Popular;
import com.welranix.gamecenter.helper.HttpClient;
import com.welranix.gamecenter.helper.JsonHelper;
import com.welranix.gamecenter.helper.Logger;
import com.welranix.gamecenter.helper.PackageHelper;
import com.welranix.gamecenter.provider.GameContract;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Static entry points for the game center's server calls. Each builds its URL from
 * WelraNix.getConfig() and hands the reply to a callback, which may parse and store it before
 * reporting to the caller.
 */
public class ApiClient {
    /**
     * Fixed pool of three threads for the MineSyncTask jobs started by the category, latest-games
     * and popular parse tasks. With a 20-game page, 20 jobs queue and three run at a time. It is
     * public and static, so it lives as long as the process.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * Reads every Mine row newest _id first on the calling thread, then has JsonHelper turn that
     * list into JSON.
     */
    public static String getMineJson(Handler handler) {
        List<Mine> mines = cupboard()
                .withContext(WelraNix.getContext())
                .query(GameContract.MINE_URI, Mine.class)
                .orderBy("_id desc")
                .list();
        return JsonHelper.buildGameListJson(mines);
    }

    /**
     * callback may be null here, because BootRecommendCallback checks it before relaying a
     * failure; a success is stored by BootPictureParseTask.
     */
    public static void requestBootRecommend(Context context, ResultCallback<?> callback) {
        String url = WelraNix.getConfig().bootrecommend();
        aj.a().a(url, new BootRecommendCallback(callback)).setShouldCache(false);
    }

    /**
     * limit and offset only shape the paging URL. clearFirst tells the parse step to empty
     * the stored times rows before inserting.
     */
    public static void requestTimes(Context context, ResultCallback<String> callback, int limit, int offset, boolean clearFirst) {
        String url = WelraNix.getConfig().times(limit, offset);
        // TimesCallback relays failures unchanged and gives a successful reply to TimesSyncTask
        // together with clearFirst and context.
        aj.a().a(url, new TimesCallback(callback, clearFirst, context));
    }

    public static void requestCategoryNumber(Context context, ResultCallback<String> callback, long fastCategoryID) {
        String url = WelraNix.getConfig().categoryNumber(fastCategoryID);
        // CategoryNumberTask extracts the count text with JsonHelper.parseCategoryCount off the
        // main thread and delivers that text, not the raw reply.
        aj.a().a(url, new CategoryNumberCallback(callback, context));
    }

    /**
     * Same paging pattern as requestTimes, with categoryID added to the URL. CategoryParseTask
     * stores the games under CATEGORY_URI and reports the raw reply.
     */
    public static void requestCategory(Context context, ResultCallback<String> callback, long categoryID, int limit, int offset, boolean clearFirst) {
        String url = WelraNix.getConfig().category(categoryID, limit, offset);
        aj.a().a(url, new CategoryCallback(callback, clearFirst, context));
    }

    /**
     * Both calls use the same url. h.a().a receives Popular.class and the caller's listener.
     * PopularCallback later hands the raw reply to h.a().a(url, result) and delivers a parsed
     * Popular to callback.
     */
    public static void requestPopular(Context context, ResultCallback<Popular> callback, ResultListener<Popular> listener) {
        String url = WelraNix.getConfig().recommend2();

        h.a().a(url, Popular.class, listener);
        aj.a().a(url, new PopularCallback(url, callback));
    }

    public static void requestLogin(Context context, ResultCallback<String> callback, String username, String password) {
        String url = WelraNix.getConfig().login();
        String json = JsonHelper.buildLoginJson(username, password);
        // LoginCallback maps the xUtils result to callback, using the HttpException code as the
        // failure code.
        HttpClient.getInstance().postJson(url, json, new LoginCallback(callback));
    }

    public static void requestBootstrap(Context context, ResultCallback<String> callback, String macaddress, String codeName, int appversion) {
        String url = WelraNix.getConfig().bootstrap();
        String json = JsonHelper.buildMacJson(macaddress, codeName, appversion);
        // callback is passed without a wrapper, so no parse step or storage happens between the
        // reply and the caller.
        aj.a().a(url, json, callback);
    }

    public static void requestRegister(Context context, ResultCallback<String> callback, String username, String password, String userLogoCode) {
        String url = WelraNix.getConfig().register();
        String json = JsonHelper.buildLoginCodeJson(username, password, userLogoCode);
        // Like requestLogin, except that the body also carries userLogoCode and RegisterCallback
        // does the mapping.
        HttpClient.getInstance().postJson(url, json, new RegisterCallback(callback));
    }

    public static void requestDeviceList(Context context, ResultCallback<String> callback, boolean clearFirst) {
        String url = WelraNix.getConfig().devicelist();
        // DeviceParseTask stores the list under DEVICE_URI, emptying it first when clearFirst is
        // set, then reports the raw reply.
        aj.a().a(url, new DeviceCallback(callback, clearFirst, context));
    }

    // Loads the image into the disk cache unless it is already cached there.
    public static void preloadImage(final String url) {
        // The disk cache gives a File for the URL's path. exists() tells whether the image was
        // saved before, so repeat calls with the same URL skip the load.
        File file = ImageLoader.getInstance().getDiskCache().get(url);
        if (!file.exists()) {
            // Disk only: the decoded bitmap is not kept in memory, and IN_SAMPLE_POWER_OF_2
            // decodes at a power-of-two downscale.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .build();

            // The empty listener ignores the outcome. A failed load leaves no file, so the next
            // call with that URL tries again.
            ImageLoader.getInstance().loadImage(url, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener());
        }
    }

    public static void requestLatestGamesNumber(Context context, ResultCallback<String> callback) {
        String url = WelraNix.getConfig().latestGamesNumber();
        Logger.debug("LatestGamesNumber url---" + url);

        // LatestGamesNumberTask uses the same JsonHelper.parseCategoryCount as category numbers
        // and delivers the extracted text.
        aj.a().a(url, new LatestGamesNumberCallback(callback, context));
    }

    /**
     * limit and offset only shape the URL. clearFirst is handed on to SyncCallback.
     */
    public static void requestRiese(Context context, ResultCallback<String> callback, final int limit, final int offset, boolean clearFirst) {
        Logger.debug("requestRiese in ...");

        String url = WelraNix.getConfig().riese(limit, offset);

        aj.a().a(url, new SyncCallback(callback, clearFirst, context));
    }

    public static void requestDetail(Context context, ResultCallback<String> callback, long gameId) {
        String url = WelraNix.getConfig().detail(gameId);
        // callback gets the reply directly; nothing is stored.
        aj.a().a(url, callback);
    }

    public static void requestGetCategory(Context context, ResultCallback<String> callback, boolean clearFirst) {
        String url = WelraNix.getConfig().getCategory();
        // GetCategoryParseTask writes the category list under GET_CATEGORY_URI, clearing it first
        // when clearFirst is set.
        aj.a().a(url, new GetCategoryCallback(callback, clearFirst, context));
    }

    public static void requestCheckUpdate(Context context, ResultCallback<String> callback) {
        String url = WelraNix.getConfig().checkupdate();
        Logger.debug(url);
        // The body carries this app's own versionCode and versionName, read through PackageHelper
        // for context's package. UpdateCallback may clear FileUtils.UPDATE_DIR before passing the
        // reply on.
        String json = JsonHelper.buildVersionJson(PackageHelper.getVersionCode(context, context.getPackageName()), PackageHelper.getVersionName(context, context.getPackageName()));
        aj.a().a(url, json, new UpdateCallback(callback));
    }

    public static void requestLatestGames(Context context, ResultCallback<String> callback, int limit, int offset, boolean clearFirst) {
        String url = WelraNix.getConfig().latestGames(limit, offset);
        Logger.debug("LatestGames url---" + url);

        // LatestGamesParseTask stores the page under LATEST_GAMES_URI and starts one MineSyncTask
        // per game on executor.
        aj.a().a(url, new LatestGamesCallback(callback, clearFirst, context));
    }
}
