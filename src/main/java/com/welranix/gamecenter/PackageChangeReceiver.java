/*
 * Keeps the local game table of Mine rows in step with app installs and uninstalls. When a package
 * is added, it looks up the row by package name, marks it installed, deletes the file at the row's
 * path, and announces the change. When a package is removed outside an update, it deletes an
 * installed row and announces it the same way. Each announcement is a custom broadcast plus an
 * EventBus post of the row. createIntentFilter gives a filter this receiver can be registered
 * with.
 */
package com.welranix.gamecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.welranix.gamecenter.data.Mine;
import com.welranix.gamecenter.event.PackageChangedEvent;
import com.welranix.gamecenter.helper.FileUtils;
import com.welranix.gamecenter.helper.Logger;
import com.welranix.gamecenter.provider.GameContract;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

public class PackageChangeReceiver extends BroadcastReceiver {
    public IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry data URIs such as "package:com.example.game". Without this
        // scheme, the filter would match none of them.
        filter.addDataScheme("package");

        return filter;
    }

    // type: 0 when installed, 1 when removed
    public void sendPackageChangedBroadcast(Context ct, long game_id, int type) {
        // Sends the custom action with the game id as a long extra and the change type as an int
        // extra.
        Intent broadcast = new Intent();
        broadcast.setAction("com.android.welranix.package.PACKAGE_CHANGED");
        broadcast.putExtra("com.android.welranix.package.GAME_ID", game_id);
        broadcast.putExtra("com.android.welranix.package.CHANGED_TYPE", type);
        ct.sendBroadcast(broadcast);
    }

    public void handlePackageAdded(Context context, Intent intent) {
        String data = intent.getDataString();
        // The data string has the form "package:<name>". Splitting on ":" puts the name at index
        // 1, so "package:com.example.game" gives "com.example.game".
        String[] params = data.split(":");

        String packageName = params[1];
        Mine mine = cupboard().withContext(context).query(GameContract.MINE_URI, Mine.class).withSelection("packagename=?", packageName).get();
        // Packages with no row in the table are ignored.
        if (null != mine) {
            Logger.info("handlePackageAdded update _IS_INSTALLED " + packageName);
            mine.is_installed = 1;
            cupboard().withContext(context).update(GameContract.MINE_URI, cupboard().withEntity(Mine.class).toContentValues(mine), "id=?", String.valueOf(mine.id));

            // The file at the row's stored path is removed only after the package has been
            // installed.
            FileUtils.deleteFile(mine.path);
            // Broadcast
            sendPackageChangedBroadcast(context, mine.id, PackageChangedEvent.GAME_CHANGED_TYPE_ADD);
            // Subscribers receive the updated row, with is_installed set to 1.
            de.greenrobot.event.EventBus.getDefault().post(mine);

        }

    }

    public void handlePackageRemoved(Context context, Intent intent) {
        String data = intent.getDataString();
        String[] params = data.split(":");
        String packageName = params[1];

        Mine mine = cupboard().withContext(context).query(GameContract.MINE_URI, Mine.class).withSelection("packagename=?", packageName).get();
        // Remove from mine game list
        if (null != mine && mine.is_installed == 1) {
            Logger.info("handlePackageRemoved need to remove " + packageName);

            cupboard().withContext(context).delete(GameContract.MINE_URI, mine);

            sendPackageChangedBroadcast(context, mine.id, PackageChangedEvent.GAME_CHANGED_TYPE_REMOVED);
            // The database row is already gone at this point. Setting is_installed to 0 only
            // changes the posted object, so subscribers see it as uninstalled.
            mine.is_installed = 0;
            de.greenrobot.event.EventBus.getDefault().post(mine);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // On an app update Android also sends REMOVED (marked as replacing) and ADDED; the game stays,
        // so only the added handler runs for updates.
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            handlePackageAdded(context, intent);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            handlePackageRemoved(context, intent);
        } else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
        } else if (Intent.ACTION_PACKAGE_RESTARTED.equals(action)) {
        }
    }
}
