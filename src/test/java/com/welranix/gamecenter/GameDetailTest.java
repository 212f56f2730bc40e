/*
 * Drives the game detail screen, opened either by deep link or by an explicit intent carrying a
 * long "ID" extra, and checks what it shows and where its buttons lead. Mine rows written through
 * cupboard before opening decide which one of the four action buttons is visible. Clicks are
 * followed by taking the next started intent from the Robolectric shadow of the application. The
 * @Before hook turns the network on before every test.
 */
package com.welranix.gamecenter;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welranix.gamecenter.data.Mine;
import com.welranix.gamecenter.download.DownloadManager;
import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.ui.DetailActivity;
import com.welranix.gamecenter.ui.OperationManualActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Instant;
import java.time.ZoneId;

/** The detail screens opened by their deep links: DetailActivity and DeviceDetailActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameDetailTest extends ServerTestBase {
	/**
	 * Shared with GameListsTest, so both classes build their deep links from the same scheme and
	 * host prefix.
	 */
	static final String LINK = GameListsTest.LINK;
	ProgramRun run = new ProgramRun(new File("target/screens/detail"));

	@Before
	public void online() {
		// Network state is set again for each test, so a test that switched it off cannot carry
		// that into the next one.
		ProgramRun.online(true);
	}

	/**
	 * Casts the view to TextView, so an id that is missing or is not a TextView fails the test
	 * with an exception rather than a false assertion.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns View.VISIBLE, INVISIBLE or GONE, which the tests compare directly with assertEquals.
	 */
	static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/**
	 * The shadow hands out started intents in turn, so each call returns the next start; it
	 * returns null when nothing was started, and callers then fail on getComponent or getAction.
	 */
	static Intent nextStarted() {
		return shadowOf(ProgramRun.app()).getNextStartedActivity();
	}

	@Test
	public void detailShowsTheGameAndItsButtonsReachDownloadsAndInstall() {
		Activity detail = run.open(ProgramRun.deepLink(LINK + "detail?id=3"), 2000);
		assertEquals("Sky Knights", text(detail, R.id.game_name));
		assertTrue(text(detail, R.id.game_type).contains("Action"));
		assertTrue(text(detail, R.id.download_times).contains("37"));
		// the catalogue's updateTime, a day in the device's own zone, where the screen formats it
		assertTrue(text(detail, R.id.update_times).contains(
				Instant.ofEpochSecond(1676764800L).atZone(ZoneId.systemDefault()).toLocalDate().toString()));
		assertEquals(View.GONE, shown(detail, R.id.copyright));
		assertEquals(View.GONE, shown(detail, R.id.game_support1));
		assertEquals(View.VISIBLE, shown(detail, R.id.game_support3));
		LinearLayout stars = detail.findViewById(R.id.game_stars);
		// The stars are compared by the drawable resource each ImageView was created from, not by
		// pixels.
		int a = R.drawable.star_all, h = R.drawable.star_half, e = R.drawable.star_empty;
		int[] shownStars = new int[stars.getChildCount()];
		for (int i = 0; i < shownStars.length; i++) {
			shownStars[i] = shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId();
		}
		// The shown rating gives three full stars, one half star and one empty star.
		assertArrayEquals(new int[] {a, a, a, h, e}, shownStars);
		ImageSwitcher shots = detail.findViewById(R.id.game_screenshort_pic);
		assertTrue(((ImageView) shots.getCurrentView()).getDrawable() instanceof BitmapDrawable);
		assertEquals(View.GONE, shown(detail, R.id.posters_loading));
		// ImageSwitcher alternates between two child views, so a changed current view after the
		// idle means the screenshots rotated on their own.
		View first = shots.getCurrentView();
		ProgramRun.idle(3000);
		ProgramRun.until(() -> first != shots.getCurrentView());
		assertTrue(first != shots.getCurrentView());
		// 123456789 is 1.23456789 in units of 亿 and shows as "1.23亿"; 1234567890 gives "12.34亿"
		// rather than "12.35亿", so the digits are truncated and not rounded; 9999 stays as plain
		// digits.
		assertEquals("1.23亿", ((DetailActivity) detail).numberFormat(123456789L));
		assertEquals("12.34亿", ((DetailActivity) detail).numberFormat(1234567890L));
		assertEquals("9999", ((DetailActivity) detail).numberFormat(9999L));

		detail.findViewById(R.id.operation_manual).performClick();
		assertEquals(OperationManualActivity.class.getName(), nextStarted().getComponent().getClassName());
		// A download click first shows wait_download and registers game 3 as active in the
		// DownloadManager singleton; the screen then switches to wait_install once the download is
		// done.
		detail.findViewById(R.id.download).performClick();
		assertEquals(View.VISIBLE, shown(detail, R.id.wait_download));
		assertTrue(DownloadManager.getInstance().isActiveId(3));
		ProgramRun.until(() -> shown(detail, R.id.wait_install) == View.VISIBLE);
		run.screenshot(detail);
		assertEquals(View.VISIBLE, shown(detail, R.id.wait_install));
		// The install button starts an ACTION_VIEW intent whose data path ends in the downloaded
		// apk's file name.
		detail.findViewById(R.id.wait_install).performClick();
		Intent installer = nextStarted();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertTrue(installer.getData().getPath().endsWith("skyknights-2.apk"));
	}

	@Test
	public void buttonFollowsTheMineRowAndPackageChanges() {
		// Paired by index: is_installed -1 shows download, 0 shows download_progress, 2 shows
		// wait_install and 1 shows start, with the other three hidden each time.
		int[] states = {-1, 0, 2, 1};
		int[] buttons = {R.id.download, R.id.download_progress, R.id.wait_install, R.id.start};
		for (int i = 0; i < states.length; i++) {
			Mine mine = new Mine();
			// Rows get ids 10 to 13 and packages x0 to x3, so row 10 + i carries states[i].
			mine.id = 10 + i;
			mine.is_installed = states[i];
			mine.packageName = "com.standin.games.x" + i;
			cupboard().withContext(ProgramRun.app()).put(GameContract.MINE_URI, mine);
		}
		Activity detail = null;
		for (int i = 0; i < states.length; i++) {
			if (detail != null) {
				// The previous screen is finished before the next one opens, so only one detail
				// screen is running at a time.
				detail.finish();
			}
			detail = run.open(new Intent(ProgramRun.app(), DetailActivity.class).putExtra("ID", 10L + i), 1000);
			for (int b : buttons) {
				// The message names the is_installed value, so a failure points to the state whose
				// button was wrong.
				assertEquals("state " + states[i], b == buttons[i] ? View.VISIBLE : View.GONE, shown(detail, b));
			}
		}
		// After the loop the open screen is game 13, whose state is 1, so start launches package
		// x3.
		detail.findViewById(R.id.start).performClick();
		assertEquals("com.standin.games.x3", nextStarted().getPackage());

		// Once row 13 is deleted and the package broadcast is sent, the open screen rereads its
		// state and falls back to the download button.
		cupboard().withContext(ProgramRun.app()).delete(GameContract.MINE_URI, "id=?", "13");
		ProgramRun.app().sendBroadcast(new Intent("com.android.welranix.package.PACKAGE_CHANGED"));
		ProgramRun.idle(300);
		assertEquals(View.VISIBLE, shown(detail, R.id.download));
		assertEquals(View.GONE, shown(detail, R.id.start));

		detail.finish();
		detail = run.open(new Intent(ProgramRun.app(), DetailActivity.class).putExtra("ID", 11L), 1000);
		// In state 0 the progress button is clickable too, and clicking it makes game 11 active in
		// DownloadManager.
		detail.findViewById(R.id.download_progress).performClick();
		assertTrue(DownloadManager.getInstance().isActiveId(11));
	}

	@Test
	public void unknownGameShowsTheFailureView() {
		Activity detail = run.open(ProgramRun.deepLink(LINK + "detail?id=999"), 1000);
		// For an id with no game, the failure view replaces the detail view, and its button
		// finishes the activity.
		assertEquals(View.VISIBLE, shown(detail, R.id.detail_gamedetialview_failed));
		assertEquals(View.GONE, shown(detail, R.id.detail_gamedetialview));
		detail.findViewById(R.id.detail_failed_button).performClick();
		assertTrue(detail.isFinishing());
	}
}
