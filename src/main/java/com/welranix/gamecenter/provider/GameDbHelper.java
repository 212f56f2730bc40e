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
        CupboardFactory.a(new CupboardBuilder().a().b());
        CupboardFactory.a().a(BootPicture.class);
        CupboardFactory.a().a(Mine.class);
        CupboardFactory.a().a(Device.class);
        CupboardFactory.a().a(GetCategory.class);
        CupboardFactory.a().a(Times.class);
        CupboardFactory.a().a(Riese.class);
        CupboardFactory.a().a(Category.class);
        CupboardFactory.a().a(Image.class);
        CupboardFactory.a().a(LatestGames.class);
        CupboardFactory.a().a(Item.class);
    }

    public GameDbHelper(Context context) {
        // Raising this version from 17 makes existing installs run onUpgrade on their next open.
        super(context, DATABASE_NAME, null, 17);
    }

    // 将每条记录的id设为其serverid后写回表中
    public void syncServerIds(SQLiteDatabase db, List<Mine> mines) {
        db.beginTransaction();
        for (Mine m : mines) {
            m.id = m.serverid;
            db.update(TableNames.MINE_TABLE, CupboardFactory.a().b(Mine.class).a(m), "serverid=" + m.id, null);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CupboardFactory.a().a(db).a();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {

            // For old versions up to 9, mine rows are read before the call on the next step and
            // written back after it. Reading them afterwards would not give the old rows.
            List<Mine> mines = new ArrayList<Mine>();
            if (oldVersion <= 9) {
                Cursor c = db.rawQuery("SELECT * FROM " + TableNames.MINE_TABLE, null);
                mines = CupboardFactory.a().a(c).c(Mine.class);
            }
            CupboardFactory.a().a(db).b();
            if (oldVersion <= 9) {
                syncServerIds(db, mines);
            }
        }
    }
}
