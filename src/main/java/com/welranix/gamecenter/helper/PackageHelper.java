/*
 * Static helpers that act on installed or downloaded games. Install, uninstall and launch each
 * look up a Mine row by the id column through Cupboard, then open a system installer, uninstall or
 * launch screen. Uninstall, install and launch are each recorded with both StatsAgent and
 * AnalyticsFacade. Most package queries go through PackageManager and return a default value
 * (null, an empty string, -1 or false) instead of throwing. startGame broadcasts GAME_START after
 * launching, and installDownloadedGame removes a download whose archive cannot be parsed.
 */
package com.welranix.gamecenter.helper;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.stats.agent.StatsAgent;
import com.welranix.analytics.AnalyticsFacade;
import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.Welcome;
import com.welranix.gamecenter.data.Mine;
import com.welranix.gamecenter.download.DownloadManager;
import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.widget.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

public class PackageHelper {

    /**
     * 获取启动游戏的Intent
     */
    public static Intent getLaunchIntent(Context context, String pkg) {
        // A null package gives a null intent; startGame depends on its catch block for that case.
        if (pkg == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(pkg);
        PackageManager pm = context.getPackageManager();
        // Limiting the query to this package and the launcher category finds its entry activities;
        // the first match is set as the component.
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        // If nothing matches, the intent keeps only the package, so starting it throws for a
        // package that has no launcher activity.
        if (infos != null && infos.size() > 0) {
            intent.setComponent(new ComponentName(pkg, infos.get(0).activityInfo.name));
        }
        // NEW_TASK is required because the context passed in need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 打开欢迎页面
     */
    public static void openWelcomeIfHidden(Context context) {
        // Welcome opens unless the top task is the game center's own.
        if (!isAppInForeground(context)) {
            Intent intent = new Intent();
            // NEW_TASK lets a non-Activity context such as a receiver or service start the screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, Welcome.class);
            context.startActivity(intent);
        }
    }

    /**
     * 卸载游戏
     */
    public static void uninstallGame(Context context, long id, boolean tvHelper) {
        // Matches the server id column, not _id; the row's packageName builds the package: URI.
        String select = "id=?";
        String[] selectArgs = {String.valueOf(id)};
        Mine mine = cupboard().withContext(context).query(GameContract.MINE_URI, Mine.class)
                .withSelection(select, selectArgs).get();
        // When no row matches, no prompt opens and no event is sent.
        if (mine != null) {
            Uri packageURI = Uri.parse("package:" + mine.packageName);
            // ACTION_DELETE only opens the system uninstall prompt, so the events below count
            // prompts, not finished uninstalls.
            Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Statistical uninstallation trigger times
            HashMap<String, String> events = new HashMap<String, String>();
            // tvHelper true records the TV helper path and false records the lobby;
            // uninstallGameById always passes false.
            events.put("type", tvHelper ? "tvHelper" : "lobby");
            events.put("Name", mine.name);
            events.put("ID", String.valueOf(id));
            StatsAgent.onEvent(context, "uninstall_game", events);
            AnalyticsFacade.recordEvent(context, "event_uninstalled", events);
        }
    }

    /**
     * 安装
     */
    public static void installApk(Context context, File apk) {
        try {
            Intent intent = new Intent();
            Uri uri = Uri.fromFile(apk);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // If no activity can open the archive, this throws, and the catch deletes the APK,
            // which then has to be downloaded again.
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("[PMHelper]/installGame -> install failed");
            if (apk != null && apk.exists()) {
                apk.delete();
            }
        }
    }

    /**
     * 安装游戏
     */
    public static boolean installDownloadedGame(Context context, long id) {
        try {
            String select = "id=?";
            String[] selectArgs = {String.valueOf(id)};
            Mine mine = cupboard().withContext(context).query(GameContract.MINE_URI, Mine.class)
                    .withSelection(select, selectArgs).get();
            if (mine != null) {
                // Reads the package name from the archive at mine.path; an empty result means the
                // file is unreadable or incomplete.
                String packageName = getArchivePackageName(WelraNix.getContext(), mine.path);
                if(TextUtils.isEmpty(packageName)){
                    // Deleting the row and cancelling the download with the same id lets the game
                    // be downloaded again; a toast asks for a fresh download and the method
                    // returns false.
                    cupboard().withContext(context).delete(GameContract.MINE_URI, mine);
                    DownloadManager.getInstance().cancelById(id);
                    ToastUtil.showTextToast(context, "安装包不完整，请重新下载", Toast.LENGTH_SHORT);
                    return false;
                }

                // A row stored without a package name takes it from the archive, so later launch
                // and uninstall, which use mine.packageName, can find the app.
                if(TextUtils.isEmpty(mine.packageName)){
                    mine.packageName = packageName;
                    // Writes the whole row back, matched on the id column.
                    cupboard().withContext(context).update(GameContract.MINE_URI, cupboard().withEntity(Mine.class).toContentValues(mine), "id=?", String.valueOf(mine.id));
                }

                Intent intent = new Intent();
                Uri uri = Uri.fromFile(new File(mine.path));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(intent);

                // Statistical installation trigger times
                HashMap<String, String> events = new HashMap<String, String>();
                events.put("Name", mine.name);
                events.put("ID", String.valueOf(id));
                StatsAgent.onEvent(context, "install_game", events);
                AnalyticsFacade.recordEvent(context, "event_installed", events);

                // true means the installer screen was started, not that installation finished.
                return true;
            }
        } catch (Exception e) {
            // Any throw, from the query or from startActivity, ends in false.
            Logger.error("[PMHelper]/installGame -> install failed");
        }
        // Also reached when no row has this id.
        return false;
    }

    public static String getArchivePackageName(Context context, String apkPath)
    {
        // Stays null for a missing or unparseable file: getPackageArchiveInfo then returns null,
        // and the dereference below throws into the empty catch.
        String name = null;
        try
        {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath,
                    PackageManager.GET_ACTIVITIES);
            ApplicationInfo appInfo = info.applicationInfo;
            name = appInfo.packageName;
        } catch (Exception e)
        {
        }
        return name;
    }


    /**
     * 卸载游戏
     */
    public static void uninstallGameById(Context context, long id) {
        // Same as uninstallGame, with the lobby event type.
        uninstallGame(context, id, false);
    }

    /**
     * 启动游戏
     */
    public static void startGame(Context context, long id, boolean tvHelper) {
        try {
            String select = "id=?";
            String[] selectArgs = {String.valueOf(id)};
            Mine mine = cupboard().withContext(context).query(GameContract.MINE_URI, Mine.class)
                    .withSelection(select, selectArgs).get();
            // A missing row throws here and is logged below, so nothing is started or broadcast.
            Intent intent = PackageHelper.getLaunchIntent(context, mine.packageName);
            // A null intent, or one that matches no activity, throws here, so the broadcast and
            // events below run only after a successful start.
            context.startActivity(intent);
            // 发送广播
            Intent gameStart = new Intent("com.welranix.gamecenter.GAME_START");
            // Receivers of GAME_START get the game id and name as extras.
            gameStart.putExtra("com.welranix.gamecenter.EXTRA_ID", id);
            gameStart.putExtra("com.welranix.gamecenter.EXTRA_NAME", mine.name);
            context.sendBroadcast(gameStart);

            // Statistical start trigger times
            HashMap<String, String> events = new HashMap<String, String>();
            // tvHelper true records the TV helper path; startGameById always passes false, which
            // records the lobby.
            events.put("type", tvHelper ? "tvHelper" : "lobby");
            events.put("Name", mine.name);
            events.put("ID", String.valueOf(id));
            StatsAgent.onEvent(context, "start_game", events);
            AnalyticsFacade.recordEvent(context, "event_started", events);
        } catch (Exception e) {
            // 启动游戏失败
            Logger.error("[PMHelper]/startGame -> start failed... " + e);
        }
    }

    /**
     * 判断是否处于前台
     */
    private static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Fetches only the top task; the package of its top activity is compared with the fixed
        // game center package name.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // 前台程序
        String pkgName = tasks.isEmpty() ? null : tasks.get(0).topActivity.getPackageName();
        if (!TextUtils.isEmpty(pkgName) && pkgName.equals("com.welranix.gamecenter")) {
            return true;
        }
        return false;
    }

    /**
     * 获取游戏的versionName
     */
    public static String getVersionName(Context context, String pkg) {
        // Stays empty when the lookup throws, for example for a package that is not installed;
        // versionName can also be null for an installed package.
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(pkg, 0);
            versionName = info.versionName;
        } catch (Exception e) {
            Logger.error("[PMHelper]/getVersion -> getVersion failed...");
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 启动游戏
     */
    public static void startGameById(Context context, long id) {
        // Same as startGame, with the lobby event type.
        startGame(context, id, false);
    }

    /**
     * 获取游戏的versionCode
     */
    public static int getVersionCode(Context context, String pkg) {
        // Stays -1 when the lookup throws, for example for a package that is not installed.
        int versionCode = -1;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(pkg, 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            Logger.error("[PMHelper]/getVersion -> getVersion failed...");
            e.printStackTrace();
        }
        return versionCode;
    }

    public static boolean isPackageInstalled(Context context, String pkg) {
        boolean installed = false;
        // A null or empty name returns false without querying PackageManager.
        if ((pkg != null) && (!"".equals(pkg))) {
            try {

                WelraNix.getContext().getPackageManager()
                        .getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return installed;
    }
}
