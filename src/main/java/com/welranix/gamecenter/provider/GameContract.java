/*
 * Collects the content URIs for the other provider tables. Each URI joins the provider authority
 * with a lowercase table name, so its path segment is exactly what GameProvider's matcher and
 * bulkInsert's table lookup expect.
 */
package com.welranix.gamecenter.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class GameContract implements BaseColumns {
    public static final Uri TIMES_URI = Uri.parse("content://com.welranix.gamecenter.provider/" + TableNames.TIMES_TABLE);
    public static final Uri RIESE_URI = Uri.parse("content://com.welranix.gamecenter.provider/" + TableNames.RIESE_TABLE);
    public static final Uri GET_CATEGORY_URI = Uri.parse("content://com.welranix.gamecenter.provider/" + TableNames.GET_CATEGORY_TABLE);
    public static final Uri CATEGORY_URI = Uri.parse("content://com.welranix.gamecenter.provider/" + TableNames.CATEGORY_TABLE);
    public static final Uri LATEST_GAMES_URI = Uri.parse("content://com.welranix.gamecenter.provider/" + TableNames.LATEST_GAMES_TABLE);
    public static final Uri MINE_URI = Uri.parse("content://com.welranix.gamecenter.provider/" + TableNames.MINE_TABLE);
    public static final Uri DEVICE_URI = Uri.parse("content://com.welranix.gamecenter.provider/" + TableNames.DEVICE_TABLE);
    public static final Uri SETTINGS_URI = Uri.parse("content://com.welranix.gamecenter.provider/" + TableNames.SETTINGS_TABLE);
}
