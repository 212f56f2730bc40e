/*
 * Keeps the local game table in step with system package broadcasts. onReceive sends package
 * additions to handlePackageAdded, and removals that are not part of an update to
 * handlePackageRemoved. Changed, replaced and restarted actions do nothing. Each handler finds the
 * row by package name, then marks it installed or deletes it. It then calls notifyPackageChanged
 * to rebroadcast the change under the app's own action, with the row's serverid.
 */
package com.welranix.gamecenter;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.welranix.gamecenter.event.PackageChangedEvent;
import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.provider.GameDatabase;
import com.welranix.gamecenter.util.InstallHelper;
import com.welranix.gamecenter.util.Logger;

public class PMStateChangedReceiver extends BroadcastReceiver {

	/**
	 * Broadcasts under the app's package-changed action with the game id as a long; the callers
	 * here pass a PackageChangedEvent add or removed constant as the type.
	 */
	public void notifyPackageChanged(Context mContext, long gameid,
			int changedType) {
		Intent mIntent = new Intent();
		mIntent.setAction("com.android.welranix.package.PACKAGE_CHANGED");
		mIntent.putExtra("com.android.welranix.package.GAME_ID", gameid);
		mIntent.putExtra("com.android.welranix.package.CHANGED_TYPE", changedType);
		mContext.sendBroadcast(mIntent);
	}

	public void handlePackageAdded(Context mContext, Intent mIntent) {
		// The data string has the form package:name, so the second colon-separated part is the
		// package name; a string with no colon makes the index throw
		// ArrayIndexOutOfBoundsException.
		String packageName = mIntent.getDataString().split(":")[1];
		Logger.log("handlePackageAdded-> packageName:" + packageName);
		Cursor mCursor = GameDatabase.query(GameContract.LOCAL_GAME_URI,
				"packagename", packageName);
		// Only a single matching row is handled; no match, or duplicate rows, just close the
		// cursor and send nothing.
		if (mCursor != null && mCursor.getCount() == 1) {
			mCursor.moveToFirst();
			String path = mCursor.getString(mCursor.getColumnIndex("path"));
			int gamesid = mCursor.getInt(mCursor.getColumnIndex("serverid"));
			// Both path and serverid are read before the cursor is closed, because the cursor is
			// not used after this point.
			mCursor.close();
			Logger.log("handlePackageAdded update _IS_INSTALLED " + packageName);
			ContentValues mContentValues = new ContentValues();
			mContentValues.put("is_installed", Integer.valueOf(1));
			GameDatabase.update(GameContract.LOCAL_GAME_URI,
					"packagename", packageName, mContentValues);
			// Once the package is installed, the stored file at path is deleted.
			InstallHelper.deleteFile(path);
			notifyPackageChanged(mContext, gamesid, PackageChangedEvent.GAME_CHANGED_TYPE_ADD);
		} else if (mCursor != null) {
			mCursor.close();
		}
	}

	public void handlePackageRemoved(Context mContext, Intent mIntent) {
		String packageName = mIntent.getDataString().split(":")[1];
		Logger.log("[GameChangedReceiver]/handlePackageRemoved-> packageName:"
				+ packageName);
		Cursor mCursor = GameDatabase.query(GameContract.LOCAL_GAME_URI,
				"packagename", packageName);
		if (mCursor != null && mCursor.getCount() == 1) {
			mCursor.moveToFirst();
			int isInstalled = mCursor.getInt(mCursor
					.getColumnIndex("is_installed"));
			// Only rows marked installed are deleted, so a row for a game that was never installed
			// survives this broadcast.
			if (isInstalled == 1) {
				boolean exists = GameDatabase
						.exists(GameContract.LOCAL_GAME_URI,
								"packagename", packageName);
				if (exists) {
					Logger.log("handlePackageRemoved need to remove "
							+ packageName);
					// serverid is read from the still-open cursor before the row is deleted, so
					// the broadcast can still name the game.
					int gamesid = mCursor.getInt(mCursor
							.getColumnIndex("serverid"));
					GameDatabase.delete(
							GameContract.LOCAL_GAME_URI, "packagename",
							packageName);

					notifyPackageChanged(mContext, gamesid, PackageChangedEvent.GAME_CHANGED_TYPE_REMOVED);

				}

			}

			mCursor.close();
		} else if (mCursor != null) {
			mCursor.close();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			handlePackageAdded(context, intent);
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)
				&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			// An update's removal is marked as replacing and its add follows: the row stays.
			handlePackageRemoved(context, intent);
		} else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
		} else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
		} else if (Intent.ACTION_PACKAGE_RESTARTED.equals(action)) {

		}
	}
}
