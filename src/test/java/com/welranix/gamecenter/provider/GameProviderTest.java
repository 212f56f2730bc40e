/*
 * Stores rows through cupboard into the provider at MINE_URI and LATEST_GAMES_URI, reads them back
 * as lists and by an id selection, and empties one table with ProviderHelper.deleteAll. It then
 * checks that an insert the database refuses throws SQLException while a cursor opened earlier on
 * another table still reads its row.
 */
package com.welranix.gamecenter.provider;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.welranix.gamecenter.data.Category;
import com.welranix.gamecenter.data.Mine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The provider stores the parse tasks' rows through cupboard and returns them. */
@RunWith(RobolectricTestRunner.class)
public class GameProviderTest {
	/**
	 * Builds a Category with only id and name set.
	 */
	private static Category game(long id, String name) {
		Category c = new Category();
		c.id = id;
		c.name = name;
		return c;
	}

	@Test
	public void storesListsQueriesAndClears() {
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		// As at a process start, the provider is created before the first call.
		ctx.getContentResolver().acquireContentProviderClient(GameContract.MINE_URI).release();
		// Both rows go into LATEST_GAMES_URI in one put.
		cupboard().withContext(ctx).put(GameContract.LATEST_GAMES_URI, Category.class,
				Arrays.asList(game(7, "a"), game(9, "b")));
		List<Category> rows = cupboard().withContext(ctx).query(GameContract.LATEST_GAMES_URI, Category.class).list();
		assertEquals(2, rows.size());
		Category b = cupboard().withContext(ctx).query(GameContract.LATEST_GAMES_URI, Category.class)
				.withSelection("id=?", "9").get();
		assertEquals("b", b.name);

		Mine mine = new Mine();
		mine.id = 9;
		mine.name = "b";
		cupboard().withContext(ctx).put(GameContract.MINE_URI, mine);
		assertEquals(1, cupboard().withContext(ctx).query(GameContract.MINE_URI, Mine.class).list().size());

		// Empties only LATEST_GAMES_URI; the Mine row stays, as the count of 1 below shows.
		ProviderHelper.deleteAll(GameContract.LATEST_GAMES_URI);
		assertEquals(0, cupboard().withContext(ctx).query(GameContract.LATEST_GAMES_URI, Category.class).list().size());

		// A refused insert leaves the database open for the others, e.g. a list still reading its rows.
		Cursor reading = ctx.getContentResolver().query(GameContract.MINE_URI, null, null, null, null);
		ContentValues bad = new ContentValues();
		bad.put("nosuchcolumn", 1);
		// The insert names a column that does not exist, so it throws SQLException.
		assertThrows(SQLException.class, () -> ctx.getContentResolver().insert(GameContract.MINE_URI, bad));
		assertEquals(1, reading.getCount());
		reading.close();
	}
}
