/*
 * Opens the latest-games, ranking and topics lists by deep link and checks their counts, tile
 * contents and paging. Paging is driven by DPAD presses on the last item, and the tests check both
 * the grid counts and the request lines written to the log. Stopping and restarting the inherited
 * server, or switching the network off, exercises the failure views, retry buttons and the offline
 * toast. Opening the latest list is also shown to rewrite the Mine row of a package the package
 * manager reports as installed. The InnoIcon tile's count formatting and star drawing are also
 * checked in isolation.
 */
package com.welranix.gamecenter;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.database.MatrixCursor;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welranix.gamecenter.data.Mine;
import com.welranix.gamecenter.helper.Logger;
import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.ui.DetailActivity;
import com.welranix.gamecenter.widget.InnoIcon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.server.StandInServer;

/** The game lists opened by their deep links: latest games, rankings, topics; MineSyncTask. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameListsTest extends ServerTestBase {
	static final String LINK = "welranix://com.welranix.gamecenter/";
	ProgramRun run = new ProgramRun(new File("target/screens/lists"));

	@Before
	public void online() {
		ProgramRun.online(true);
	}

	/** Selects the item, then presses the key on the screen as a user would. */
	Activity pressOn(Activity screen, AdapterView<?> grid, int position, int key) {
		// The grid takes focus first so that both the selection and the key press reach it; the
		// idle lets the selection settle. The returned activity is the one in front afterwards,
		// which is the same screen when the press opened nothing.
		grid.requestFocus();
		grid.setSelection(position);
		ProgramRun.idle(200);
		return run.press(screen, key, 1500);
	}

	static void untilCount(AdapterView<?> list, int count) {
		// The assertion after the wait makes the test fail with both counts shown if the expected
		// count never arrives.
		ProgramRun.until(() -> list.getCount() == count);
		assertEquals(count, list.getCount());
	}

	/**
	 * Each log message containing the prefix counts once, so the result is the number of logged
	 * requests of that kind.
	 */
	static int requestsLogged(String prefix) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			n += item.msg.contains(prefix) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void latestGamesPageOnFooterRefreshUntilTheEndAndOpenDetail() {
		// Debug logging has to be on for the request URLs to reach ShadowLog, where requestsLogged
		// counts them.
		Logger.debugEnabled = true;
		Activity latest = run.open(ProgramRun.deepLink(LINK + "latest"), 1500);
		// The total of 30 is shown before paging, while the grid holds only the first 20.
		assertEquals("(30)", ((TextView) latest.findViewById(R.id.count)).getText().toString());
		GridView grid = latest.findViewById(R.id.classify_gridview);
		untilCount(grid, 20);
		assertEquals(View.VISIBLE, latest.findViewById(R.id.shade_bottom).getVisibility());
		View tile = grid.getChildAt(0);
		assertTrue(((TextView) tile.findViewById(R.id.inno_play_icon_game_downloadtimes)).getText().length() > 0);
		assertEquals(View.VISIBLE, tile.findViewById(R.id.inno_play_icon_game_stars).getVisibility());

		// Pressing down on item 19, the last of the first page, loads the next 10, which brings
		// the grid to 30.
		pressOn(latest, grid, 19, KeyEvent.KEYCODE_DPAD_DOWN);
		untilCount(grid, 30);
		run.screenshot(latest);
		// At the end of the list another press loads nothing: the count stays at 30 and only two
		// requests were logged, one for each page.
		pressOn(latest, grid, 29, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(30, grid.getCount());
		assertEquals(2, requestsLogged("LatestGames url---"));

		ProgramRun.online(false);
		// Offline, a center press stays on the list and shows a toast instead of opening the
		// detail screen.
		assertSame(latest, pressOn(latest, grid, 2, KeyEvent.KEYCODE_DPAD_CENTER));
		assertNotNull(ShadowToast.getLatestToast());
		ProgramRun.online(true);
		Activity detail = pressOn(latest, grid, 2, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(detail instanceof DetailActivity);
		// The detail screen gets the selected tile's icon id as its "ID" extra.
		assertEquals(((InnoIcon) grid.getSelectedView()).getIconId(), detail.getIntent().getLongExtra("ID", -1));
	}

	@Test
	public void rankingShowsTimesThenRiseOnFocusAndPagesAndTopicsShowTheStoredTimes() {
		Activity ranking = run.open(ProgramRun.deepLink(LINK + "ranking"), 1500);
		GridView grid = ranking.findViewById(R.id.fragment_rankinglist_gridview);
		untilCount(grid, 24);
		// Kept so it can be compared with the first topic item's id below.
		long firstTimes = grid.getItemIdAtPosition(0);
		// The rank badge shows on position 2 but not on position 3.
		assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.inno_ranking_icon).getVisibility());
		assertEquals(View.GONE, grid.getChildAt(3).findViewById(R.id.inno_ranking_icon).getVisibility());
		pressOn(ranking, grid, 23, KeyEvent.KEYCODE_DPAD_DOWN);
		untilCount(grid, 30);

		View rise = ranking.findViewById(R.id.fm_rankinglist_rise);
		boolean[] told = {false};
		// The test's own listener records whether the tab ended up focused.
		rise.setOnFocusChangeListener((v, focused) -> told[0] = focused);
		rise.requestFocus();
		// Focusing the rise tab marks it selected and reloads the grid back to a single first page
		// of 24.
		untilCount(grid, 24);
		assertTrue(rise.isSelected());
		assertTrue("the tab's own focus handling ran", told[0]);
		run.screenshot(ranking);
		Activity detail = pressOn(ranking, grid, 0, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(detail instanceof DetailActivity);

		Activity topics = run.open(ProgramRun.deepLink(LINK + "topics"), 1500);
		AdapterView<?> list = (AdapterView<?>) topics.findViewById(R.id.topic_list);
		// The topics list holds 30 items; its first item id matches the ranking's first, and its
		// rows are InnoIcon views.
		assertEquals(30, list.getAdapter().getCount());
		assertEquals(firstTimes, list.getAdapter().getItemId(0));
		assertTrue(list.getChildAt(0) instanceof InnoIcon);
	}

	@Test
	public void listsShowTheFailureViewAndRetryTheFirstPage() {
		// The server is stopped before either list opens, so each list's first page request fails
		// and its failure view shows.
		server.stop();
		Activity latest = run.open(ProgramRun.deepLink(LINK + "latest"), 1500);
		assertEquals(View.VISIBLE, latest.findViewById(R.id.fragment_catefory_gamedetialview_failed).getVisibility());
		Activity ranking = run.open(ProgramRun.deepLink(LINK + "ranking"), 1500);
		assertEquals(View.VISIBLE, ranking.findViewById(R.id.ranking_gamedetialview_failed).getVisibility());

		// The server is restarted on the same port with the same data and state root, so each
		// retry button can load its first page: 24 for ranking and 20 for latest.
		server = StandInServer.start(8089, new File("stubs/standin/data"), state.getRoot());
		ranking.findViewById(R.id.ranking_failed_button).performClick();
		untilCount((GridView) ranking.findViewById(R.id.fragment_rankinglist_gridview), 24);
		latest.findViewById(R.id.fragment_catefory_failed_button).performClick();
		untilCount((GridView) latest.findViewById(R.id.classify_gridview), 20);
		assertEquals(View.GONE, latest.findViewById(R.id.fragment_catefory_gamedetialview_failed).getVisibility());
	}

	@Test
	public void listedInstalledGameGetsAnInstalledMineRow() {
		// The old row with id 99 names the package but sets no is_installed value.
		Mine stale = new Mine();
		stale.id = 99;
		stale.packageName = "com.standin.games.pixelhero";
		cupboard().withContext(ProgramRun.app()).put(GameContract.MINE_URI, stale);
		PackageInfo info = new PackageInfo();
		info.packageName = stale.packageName;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		// Registering the package with the shadow package manager makes it count as installed for
		// the app under test.
		shadowOf(ProgramRun.app().getPackageManager()).installPackage(info);

		run.open(ProgramRun.deepLink(LINK + "latest"), 1500);
		// The wait ends once the row for the package has an id other than 99, which means the old
		// row was replaced.
		ProgramRun.until(() -> installedRow(info.packageName) != null && installedRow(info.packageName).id != 99);
		Mine mine = installedRow(info.packageName);
		// The new row is marked installed, takes its name from the catalogue, and is the only Mine
		// row left.
		assertEquals(1, mine.is_installed);
		assertEquals("Pixel Hero", mine.name);
		assertEquals(1, cupboard().withContext(ProgramRun.app()).query(GameContract.MINE_URI, Mine.class).list().size());
	}

	/**
	 * Returns the first row whose packagename matches, or null when there is none.
	 */
	static Mine installedRow(String packageName) {
		return cupboard().withContext(ProgramRun.app()).query(GameContract.MINE_URI, Mine.class)
				.withSelection("packagename=?", packageName).get();
	}

	/** Download counts in 万/亿, truncated; a star is full while one remains, half only on .5. */
	@Test
	public void tileFormatsCountsAndDrawsHalfStars() {
		// Inflated with no parent, so initViews is called by hand before the formatting and
		// binding methods are used.
		InnoIcon icon = (InnoIcon) LayoutInflater.from(ProgramRun.app()).inflate(R.layout.icon_normal_classify, null);
		icon.initViews();
		assertEquals("9999", icon.formatDownloadCount(9999));
		// 10000 gives "1.0万" with a single decimal, while 123456, which is 12.3456万, shows two
		// decimals as "12.34万".
		assertEquals("1.0万", icon.formatDownloadCount(10000));
		assertEquals("12.34万", icon.formatDownloadCount(123456));
		assertEquals("1.23亿", icon.formatDownloadCount(123456789));

		// 3.7 gives three full stars, and its .7 remainder gives an empty star, not a half star.
		float[] ratings = {2.5f, 3.7f, 5f, 0f};
		int a = R.drawable.star_all, h = R.drawable.star_half, e = R.drawable.star_empty;
		int[][] expected = {{a, a, h, e, e}, {a, a, a, e, e}, {a, a, a, a, a}, {e, e, e, e, e}};
		int[] stars = {R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5};
		for (int r = 0; r < ratings.length; r++) {
			// A fresh one-row cursor with the columns that bind reads is built for each rating,
			// and it is moved to its row before binding.
			MatrixCursor c = new MatrixCursor(new String[] {"id", "name", "icon", "downloadTimes", "stars"});
			c.addRow(new Object[] {1, "g", "", 12345, ratings[r]});
			c.moveToFirst();
			icon.bind(c);
			int[] shown = new int[5];
			for (int i = 0; i < 5; i++) {
				shown[i] = shadowOf(((ImageView) icon.findViewById(stars[i])).getDrawable()).getCreatedFromResId();
			}
			assertArrayEquals("stars " + ratings[r], expected[r], shown);
		}
		// The last bind had 12345 downloads, which is 1.2345万 truncated to "1.23万" and placed into
		// the download-times string resource.
		assertEquals(ProgramRun.app().getString(R.string.detailed_game_downloadtimes, "1.23万"),
				((TextView) icon.findViewById(R.id.inno_play_icon_game_downloadtimes)).getText().toString());
	}
}
