/*
 * Owns the SQLite database file behind GameProvider and lets the Cupboard library build its schema
 * from registered entity classes. A static block configures the shared Cupboard instance once per
 * process. Fresh installs get every registered table created, and version bumps let Cupboard
 * extend the existing tables. Upgrades from version 9 or lower also carry the old Mine rows across
 * and rewrite their ids.
 */
package com.welranix.gamecenter.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welranix.gamecenter.data.BootPicture;
import com.welranix.gamecenter.data.Category;
import com.welranix.gamecenter.data.Device;
import com.welranix.gamecenter.data.GetCategory;
import com.welranix.gamecenter.data.Image;
import com.welranix.gamecenter.data.LatestGames;
import com.welranix.gamecenter.data.Mine;
import com.welranix.gamecenter.data.Riese;
import com.welranix.gamecenter.data.Times;
import com.welranix.gamecenter.model.Item;

import java.util.ArrayList;
import java.util.List;

import nl.qbusict.cupboard.CupboardBuilder;
import nl.qbusict.cupboard.CupboardFactory;

public class GameDbHelper extends SQLiteOpenHelper {
    public static String DATABASE_NAME = "welranix.db";

    static {
        CupboardFactory.setCupboard(new CupboardBuilder().useAnnotations().build());
        CupboardFactory.cupboard().register(BootPicture.class);
        CupboardFactory.cupboard().register(Mine.class);
        CupboardFactory.cupboard().register(Device.class);
        CupboardFactory.cupboard().register(GetCategory.class);
        CupboardFactory.cupboard().register(Times.class);
        CupboardFactory.cupboard().register(Riese.class);
        CupboardFactory.cupboard().register(Category.class);
        CupboardFactory.cupboard().register(Image.class);
        CupboardFactory.cupboard().register(LatestGames.class);
        CupboardFactory.cupboard().register(Item.class);
    }

    public GameDbHelper(Context context) {
        // Schema version; raising it makes SQLiteOpenHelper call onUpgrade on the next database
        // open.
        super(context, DATABASE_NAME, null, 17);
    }

    // 将每条记录的id设为其serverid后写回表中
    public void syncServerIds(SQLiteDatabase db, List<Mine> mines) {
        db.beginTransaction();
        for (Mine m : mines) {
            m.id = m.serverid;
            db.update(TableNames.MINE_TABLE, CupboardFactory.cupboard().withEntity(Mine.class).toContentValues(m), "serverid=" + m.id, null);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CupboardFactory.cupboard().withDatabase(db).createTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {

            // The old rows are read before upgradeTables runs, so the Mine data is already in
            // memory when its ids are rewritten afterwards.
            List<Mine> mines = new ArrayList<Mine>();
            if (oldVersion <= 9) {
                Cursor c = db.rawQuery("SELECT * FROM " + TableNames.MINE_TABLE, null);
                mines = CupboardFactory.cupboard().withCursor(c).list(Mine.class);
            }
            CupboardFactory.cupboard().withDatabase(db).upgradeTables();
            if (oldVersion <= 9) {
                syncServerIds(db, mines);
            }
        }
    }
}
