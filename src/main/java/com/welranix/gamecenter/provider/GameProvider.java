/*
 * Serves the game center's tables to ContentResolver clients on top of GameDbHelper's database.
 * insert, delete, query and update first map their URI through the static UriMatcher into a
 * QueryTarget, which holds a table name and an optional row id. When delete, query or update find
 * an id, it replaces any selection the caller passed with an _id match. Batches and bulk inserts
 * wrap their work in one transaction and send change notifications once it commits, while
 * bulkInsert takes its table straight from the URI's last segment instead of the matcher. The
 * database helper is created in onCreate and shared by every call.
 */
package com.welranix.gamecenter.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.welranix.gamecenter.helper.Logger;

import java.util.ArrayList;
import java.util.HashSet;

public class GameProvider extends ContentProvider {
    /**
     * Codes 2 to 10 address a whole table and 110 to 118 one row of the same table; '#' only
     * matches a numeric segment, so .../mine/42 gives 114 while .../mine/abc gives NO_MATCH.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private GameDbHelper dbHelper;


    static {    //将需要操作的表路径进行注册
        uriMatcher.addURI("com.welranix.gamecenter.provider", TableNames.TIMES_TABLE, 2);
        uriMatcher.addURI("com.welranix.gamecenter.provider", TableNames.TIMES_TABLE + "/#", 110);
        uriMatcher.addURI("com.welranix.gamecenter.provider", TableNames.RIESE_TABLE, 3);
        uriMatcher.addURI("com.welranix.gamecenter.provider", TableNames.RIESE_TABLE + "/#", 111);
        uriMatcher.addURI("com.welranix.gamecenter.provider", TableNames.GET_CATEGORY_TABLE, 4);
        uriMatcher.addURI("com.welranix.gamecenter.provider", TableNames.GET_CATEGORY_TABLE + "/#", 112);
        uriMatcher.addURI("com.welranix.gamecenter.provider", TableNames.CATEGORY_TABLE, 5);
        uriMatcher.addURI("com.welranix.gamecenter.provider", TableNames.CATEGORY_TABLE + "/#", 113);
        uriMatcher.addURI("com.welranix.gamecenter.provider", TableNames.MINE_TABLE, 6);
        uriMatcher.addURI("com.welranix.gamecenter.provider", TableNames.MINE_TABLE + "/#", 114);
        uriMatcher.addURI("com.welranix.gamecenter.provider", TableNames.DEVICE_TABLE, 7);
        uriMatcher.addURI("com.welranix.gamecenter.provider", TableNames.DEVICE_TABLE + "/#", 115);
        uriMatcher.addURI("com.welranix.gamecenter.provider", TableNames.BOOT_PICTURE_TABLE, 8);
        uriMatcher.addURI("com.welranix.gamecenter.provider", TableNames.BOOT_PICTURE_TABLE + "/#", 116);
        uriMatcher.addURI("com.welranix.gamecenter.provider", TableNames.LATEST_GAMES_TABLE, 9);
        uriMatcher.addURI("com.welranix.gamecenter.provider", TableNames.LATEST_GAMES_TABLE + "/#", 117);
        uriMatcher.addURI("com.welranix.gamecenter.provider", TableNames.SETTINGS_TABLE, 10);
        uriMatcher.addURI("com.welranix.gamecenter.provider", TableNames.SETTINGS_TABLE + "/#", 118);
    }

    private QueryTarget resolveUri(Uri uri) {   //将可能进行操作的路径进行组合，得到表名和表中内容，以便后续操作
        QueryTarget queryTarget;
        switch (uriMatcher.match(uri)) {    //判断有几种组合方式，根据uri去匹配可以有哪个类型的组合方式
            //路径中没有id时id传空，有id时传入路径最后一段
            case UriMatcher.NO_MATCH:
                // Unregistered paths, including those with non-numeric ids, fail here before any
                // database access.
                throw new IllegalArgumentException("Unknown URL");

            case 2:
                queryTarget = new QueryTarget(this, "", TableNames.TIMES_TABLE);
                break;
            case 110:
                // Example: .../times/5 yields id "5" and table "times"; the empty id in the
                // whole-table cases is what TextUtils.isEmpty checks later.
                queryTarget = new QueryTarget(this, uri.getLastPathSegment(), TableNames.TIMES_TABLE);
                break;

            case 3:
                queryTarget = new QueryTarget(this, "", TableNames.RIESE_TABLE);
                break;
            case 111:
                queryTarget = new QueryTarget(this, uri.getLastPathSegment(), TableNames.RIESE_TABLE);
                break;

            case 4:
                queryTarget = new QueryTarget(this, "", TableNames.GET_CATEGORY_TABLE);
                break;
            case 112:
                queryTarget = new QueryTarget(this, uri.getLastPathSegment(), TableNames.GET_CATEGORY_TABLE);
                break;

            case 5:
                queryTarget = new QueryTarget(this, "", TableNames.CATEGORY_TABLE);
                break;
            case 113:
                queryTarget = new QueryTarget(this, uri.getLastPathSegment(), TableNames.CATEGORY_TABLE);
                break;

            case 6:
                queryTarget = new QueryTarget(this, "", TableNames.MINE_TABLE);
                break;
            case 114:
                queryTarget = new QueryTarget(this, uri.getLastPathSegment(), TableNames.MINE_TABLE);
                break;

            case 7:
                queryTarget = new QueryTarget(this, "", TableNames.DEVICE_TABLE);
                break;
            case 115:
                queryTarget = new QueryTarget(this, uri.getLastPathSegment(), TableNames.DEVICE_TABLE);
                break;

            case 8:
                queryTarget = new QueryTarget(this, "", TableNames.BOOT_PICTURE_TABLE);
                break;
            case 116:
                queryTarget = new QueryTarget(this, uri.getLastPathSegment(), TableNames.BOOT_PICTURE_TABLE);
                break;

            case 9:
                queryTarget = new QueryTarget(this, "", TableNames.LATEST_GAMES_TABLE);
                break;
            case 117:
                queryTarget = new QueryTarget(this, uri.getLastPathSegment(), TableNames.LATEST_GAMES_TABLE);
                break;
            case 10:
                queryTarget = new QueryTarget(this, "", TableNames.SETTINGS_TABLE);
                break;
            case 118:
                queryTarget = new QueryTarget(this, uri.getLastPathSegment(), TableNames.SETTINGS_TABLE);
                break;

            default:
                // Reached only by codes not handled above, and the matcher registers none; it
                // yields an empty table name.
                queryTarget = new QueryTarget(this, "", "");
                break;
        }
        return queryTarget;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // URIs are gathered before anything runs, so each changed URI is notified once after
        // commit, even when many operations touch it.
        HashSet<Uri> affectedUris = new HashSet<Uri>(operations.size());
        for (ContentProviderOperation o : operations) { //收集所有操作涉及的Uri，HashSet自动去重
            affectedUris.add(o.getUri());
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();  //使用事物来对数据库数据进行操作
        try {   //顺序执行每一个操作
            int size = operations.size();
            ContentProviderResult[] results = new ContentProviderResult[size];
            int i = 0;
            for (ContentProviderOperation operation : operations) {
                // apply calls back into this provider's insert, update or delete and receives the
                // results so far, which lets later operations refer back to earlier ones by index;
                // those calls get the same cached writable database, so they join this
                // transaction.
                results[i] = operation.apply(this, results, i);
                if (operation.isYieldAllowed()) {    //允许时，在有其他线程争用数据库时让出事务
                    // Yielding commits the work done so far and starts a new transaction, so a
                    // later failure rolls back only the operations after the last yield.
                    db.yieldIfContendedSafely();
                }
                i++;
            }
            // Reached only when every operation returned without throwing; an exception skips both
            // this step and the notifications.
            db.setTransactionSuccessful();
            for (Uri uri : affectedUris) {
                getContext().getContentResolver().notifyChange(uri, null);  //通知每个Uri的数据已变化
            }
            return results;
        } finally {
            db.endTransaction();    //如果对数据库操作失败，就回滚
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        Logger.debug("bulkInsert uri--->" + uri);
        int ret = 0;
        // The matcher is not consulted here, so the last segment must itself be a table name; for
        // example, .../mine targets the table mine.
        String table = uri.getLastPathSegment();    //以路径最后一段作为表名
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            //顺序遍历数据插入数据库
            for (ContentValues v : values) {
                long id = db.insert(table, null, v);
                // Lets other threads use the database between rows; as in applyBatch, a yield
                // commits the rows already inserted.
                db.yieldIfContendedSafely();
                if(id!=-1)ret++;    //只统计插入成功的条数
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Nothing is notified when no row was inserted; for example, an empty values array returns
        // 0 and sends no notification.
        if(ret != 0)getContext().getContentResolver().notifyChange(uri, null);
        return ret;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        QueryTarget target = resolveUri(uri);   //对路径进行解析
        if (!TextUtils.isEmpty(target.getId())) {   //判断路径中是否有id,有则按id删除该条内容
            // An id in the URI overrides whatever selection the caller passed, so .../device/3
            // deletes only the row with _id 3.
            selection = "_id=?";
            selectionArgs = new String[]{target.getId()};
        }
        Logger.debug("delete tableName--->" + target.getTable());
        int rowsAffected = dbHelper.getWritableDatabase().delete(target.getTable(), selection, selectionArgs);    //返回的删除内容的多少
        if (rowsAffected != -1) {   //通知数据已变化
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsAffected;
    }

    @Override
    public String getType(Uri uri) {    //不支持查询类型，总是抛出异常
        uriMatcher.match(uri);
        throw new IllegalArgumentException("Unknown URI" + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Logger.debug("insert uri--->" + uri);
        QueryTarget target = resolveUri(uri);   //解析路径
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The table comes from the matched URI; any id segment plays no part in the insert.
        long objectId = db.insert(target.getTable(), null, values);
        if (objectId > 0 || objectId == -2) {
            // The new row id is appended to the request URI, so .../category plus id 12 gives
            // .../category/12, while observers are notified on the request URI itself.
            Uri objectUri = ContentUris.withAppendedId(uri, objectId);
            getContext().getContentResolver().notifyChange(uri, null);
            return objectUri;
        } else {
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        // Only constructs the helper; SQLiteOpenHelper opens or creates the database file on the
        // first getReadableDatabase or getWritableDatabase call.
        dbHelper = new GameDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        QueryTarget target = resolveUri(uri);   //路径解析
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String where;
        String[] whereArgs;
        // With an id, the caller's selection and arguments are dropped; without one they pass
        // through, and a null selection returns every row.
        if (!TextUtils.isEmpty(target.getId())) {
            where = "_id=?";
            whereArgs = new String[]{target.getId()};
        } else {
            where = selection;
            whereArgs = selectionArgs;
        }
        // No grouping or row limit is applied; a null projection returns all columns.
        return db.query(target.getTable(), projection, where, whereArgs, null, null, sortOrder, null);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        QueryTarget target = resolveUri(uri);   //路径解析
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Follows the same id rule as delete: .../settings/4 updates only the row with _id 4 and
        // ignores the caller's selection.
        if (!TextUtils.isEmpty(target.getId())) {
            selection = "_id=?";
            selectionArgs = new String[]{target.getId()};
        }
        // Returns the number of rows changed; unlike insert and delete, this path sends no change
        // notification.
        return db.update(target.getTable(), values, selection, selectionArgs);
    }
}
