/*
 * Derives each table name by lowercasing an entity's simple class name, so GameContract and
 * GameProvider share one spelling with tables named after the entities; SQLite table names are
 * case-insensitive, so the lowercase form still matches.
 */
package com.welranix.gamecenter.provider;

import com.welranix.gamecenter.data.BootPicture;
import com.welranix.gamecenter.data.Category;
import com.welranix.gamecenter.data.Device;
import com.welranix.gamecenter.data.GetCategory;
import com.welranix.gamecenter.data.LatestGames;
import com.welranix.gamecenter.data.Mine;
import com.welranix.gamecenter.data.Riese;
import com.welranix.gamecenter.data.Times;
import com.welranix.gamecenter.model.Item;

public class TableNames {
    /**
     * Example: Times becomes "times" and LatestGames becomes "latestgames"; renaming an entity
     * class changes its URI path too.
     */
    public static final String TIMES_TABLE = Times.class.getSimpleName().toLowerCase();
    public static final String RIESE_TABLE = Riese.class.getSimpleName().toLowerCase();
    public static final String GET_CATEGORY_TABLE = GetCategory.class.getSimpleName().toLowerCase();
    public static final String CATEGORY_TABLE = Category.class.getSimpleName().toLowerCase();
    public static final String LATEST_GAMES_TABLE = LatestGames.class.getSimpleName().toLowerCase();
    public static final String MINE_TABLE = Mine.class.getSimpleName().toLowerCase();
    public static final String DEVICE_TABLE = Device.class.getSimpleName().toLowerCase();
    public static final String BOOT_PICTURE_TABLE = BootPicture.class.getSimpleName().toLowerCase();
    /**
     * The settings table is named after Item, so its name is "item".
     */
    public static final String SETTINGS_TABLE = Item.class.getSimpleName().toLowerCase();
}
