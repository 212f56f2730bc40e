/*
 * Static shortcuts that send delete and query calls through the application context's
 * ContentResolver and close the cursors they return.
 */
package com.welranix.gamecenter.provider;

import android.database.Cursor;
import android.net.Uri;

import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.helper.Logger;

public class ProviderHelper {

    public static int deleteAll(Uri uri) {
        Logger.debug("deleteAll uri:" + uri.toString());
        // With a null selection, a whole-table URI clears every row; a URI ending in an id still
        // deletes just that row, because GameProvider substitutes an _id match.
        return WelraNix.getContext().getContentResolver().delete(uri, null, null);
    }


    public static void closeCursor(Cursor cursor, Cursor otherCursor) {
        if(cursor != null){
            cursor.close();
        }
        if(otherCursor != null){
            otherCursor.close();
        }
    }

    public static boolean isCountLessThan(Cursor cursor, int count){
        // Example: a cursor with 3 rows and count 5 gives true, while 5 rows gives false.
        if(cursor.getCount()<count){
            return true;
        }else{
            return false;
        }
    }

    public static Cursor getCursor(Uri uri) {
        Cursor cursor = WelraNix.getContext().getContentResolver().query(uri, null, null, null, null);
        Logger.debug("getCursor--->" + cursor.getCount());
        return cursor;
    }

    public static Cursor getCursorSortedById(Uri uri){
        Cursor cursor = WelraNix.getContext().getContentResolver().query(uri, null, null, null, "_id desc");
        Logger.debug("getCursor--->" + cursor.getCount());
        return cursor;
    }
}
