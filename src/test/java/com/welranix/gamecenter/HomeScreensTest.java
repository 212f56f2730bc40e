/*
 * Drives the splash and the four home tabs under Robolectric on a 1280x720 landscape screen. Each
 * test opens screens through a ProgramRun and polls with ProgramRun.until while the main looper
 * and background threads run. The test server's record of calls is shared and read through calls
 * and called, matching entries that start with a route name and a space. The boot-picture rows in
 * the content provider connect the first splash test to Home, whose startup fills them. Started
 * activities are taken one at a time from Robolectric's queue with next, so each click is followed
 * by next before the following click.
 */
package com.welranix.gamecenter;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.h;
import com.welranix.gamecenter.data.BootPicture;
import com.welranix.gamecenter.metro.MetroLayout;
import com.welranix.gamecenter.provider.BootPictureContract;
import com.welranix.gamecenter.ui.ClassifyDetailActivity;
import com.welranix.gamecenter.ui.HomeActivity;
import com.welranix.gamecenter.ui.LogoActivity;
import com.welranix.gamecenter.ui.RecommendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

/** The splash and the four home tabs, filled from the stand-in's catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreensTest extends ServerTestBase {
	/**
	 * Passing null for the screens folder turns off screenshots in every open and press.
	 */
	private final ProgramRun run = new ProgramRun(null);

	@Test
	public void splashShowsTheStoredBootThenRecommendPictureAndATouchOpensHome() {
		// Home is opened online first so that its startup stores both boot-picture rows, type 2
		// and type 1, which the splash then reads.
		openHome(true);
		ProgramRun.until(() -> picture(2) != null && picture(1) != null);
		// The stored URL carries a v= query after the catalogue path, so only the prefix is
		// compared.
		assertTrue(picture(1).url.startsWith(server.base() + "/img/boot/splash.png?v="));
		// Exactly one type-1 row must exist, so the boot picture is stored once and not
		// duplicated.
		assertEquals(1, cupboard().withContext(ProgramRun.app()).query(BootPictureContract.CONTENT_URI,
				BootPicture.class).withSelection("type=?", "1").list().size());

		Activity logo = run.open(new Intent(ProgramRun.app(), LogoActivity.class), 300);
		View start = logo.findViewById(R.id.logo_start_text);
		// The boot picture is shown first with the start text hidden; once the text turns visible,
		// the recommend picture must be the one shown.
		ProgramRun.until(() -> shows(logo, "img/boot/splash.png"));
		assertEquals(View.GONE, start.getVisibility());
		ProgramRun.until(() -> start.getVisibility() == View.VISIBLE);
		assertTrue(shows(logo, "img/boot/recommend.png"));

		// A single ACTION_DOWN on the switcher is enough to start Home and finish the splash.
		logo.findViewById(R.id.logo_imageswitch).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(logo.isFinishing());
	}

	@Test
	public void splashShowsPicturesOnlyInsideTheirTimeWindows() {
		// The time windows are in seconds, so the millisecond clock is divided by 1000. The boot
		// window starts an hour ahead and the recommend window ended an hour ago, so neither
		// picture is current.
		long now = System.currentTimeMillis() / 1000;
		store(1, server.base() + "/img/boot/splash.png", now + 3600, now + 7200);
		store(2, server.base() + "/img/boot/recommend.png", now - 7200, now - 3600);
		LogoActivity logo = (LogoActivity) run.open(new Intent(ProgramRun.app(), LogoActivity.class), 300);
		// Outside their windows, both URLs come back empty.
		assertEquals("", logo.getBootUrl());
		assertEquals("", logo.getRecommendUrl());
		// With no current picture, the shown bitmap must match the home banner resource at pixel
		// (1,1).
		Bitmap banner = BitmapFactory.decodeResource(logo.getResources(), R.drawable.activity_home_banner);
		ProgramRun.until(() -> bitmap(logo) != null && bitmap(logo).getPixel(1, 1) == banner.getPixel(1, 1));
		Intent home = null;
		// Without a touch, the splash moves on by itself. Each pass idles 100 ms here plus 100 ms
		// inside next, so 50 passes allow about 10 s, stopping at the first started activity.
		for (int i = 0; i < 50 && home == null; i++) {
			ProgramRun.idle(100);
			home = next();
		}
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// The start text never appears on this path.
		assertEquals(View.GONE, logo.findViewById(R.id.logo_start_text).getVisibility());
	}

	@Test
	public void homeOnlineSendsBootstrapAndChecksForUpdates() {
		Activity home = openHome(true);
		// All three startup routes must reach the server before their bodies are checked.
		ProgramRun.until(() -> called("bootstrap") && called("checkUpdate") && called("bootRecommend"));
		// The update check sends the app's versionCode 1 and versionName 1.0 as JSON.
		assertTrue(server.calls().contains("checkUpdate {\"versionCode\":1,\"versionName\":\"1.0\"}"));
		String bootstrap = calls("bootstrap").get(0);
		// The Wi-Fi MAC must be 02:00:00:00:00:00, the ethMac key only has to be present, and the
		// body must end with version 1.
		assertTrue(bootstrap, bootstrap.contains("\"wifiMac\":\"02:00:00:00:00:00\"")
				&& bootstrap.contains("\"ethMac\":") && bootstrap.endsWith("\"version\":1}"));
		home.finish();
		openHome(true); // a new Home in the same process asks again
		// Counts of exactly 2 show that the second Home sent bootstrap and bootRecommend again.
		ProgramRun.until(() -> calls("bootRecommend").size() == 2 && calls("bootstrap").size() == 2);
	}

	@Test
	public void recommendCardsComeFromTheCatalogueAndOpenTheirScreens() {
		Activity home = openHome(true);
		// Tab 0's cards are the children of its metro layout.
		ViewGroup metro = (ViewGroup) tab(home, 0).getView().findViewById(R.id.metrolayout);
		// Twelve cards come from the catalogue; the seventh has an empty name.
		ProgramRun.until(() -> metro.getChildCount() == 12);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < 12; i++) {
			names.add(((TextView) metro.getChildAt(i).findViewById(R.id.recommendcard_text_name)).getText().toString());
		}
		assertEquals(Arrays.asList("Iron Fist Arena", "New games", "Rankings", "竞速", "Star Racer", "Gamepad G1", "",
				"Topics", "My games", "Devices", "Log in", "About"), names);
		// size returns none until a bitmap drawable is set, so this wait also covers loading card
		// 0's 200x400 back image and 64x64 corner.
		ProgramRun.until(() -> size(metro.getChildAt(0), R.id.recommendcard_back_image).equals("200x400")
				&& size(metro.getChildAt(0), R.id.recommendcard_back_corner).equals("64x64"));
		assertNull(((ImageView) metro.getChildAt(1).findViewById(R.id.recommendcard_back_corner)).getDrawable());
		assertTrue("name drawn", drawsWhite(metro.getChildAt(0), R.id.recommendcard_text_name));

		// The expected screen for each card, in order; cards 0, 4 and 6 all open DetailActivity.
		String[] screens = {"Detail", "LatestGames", "RankingList", "ClassifyDetail", "Detail", "DeviceDetail", "Detail",
				"Topics", "LocalGame", "Device", "Login", "About"};
		for (int i = 0; i < 12; i++) {
			metro.getChildAt(i).performClick();
			Intent link = next();
			// Card 3 is a category link whose URI carries id 2 and the percent-encoded UTF-8 form
			// of the name 竞速.
			if (i == 3) {
				assertEquals("welranix://com.welranix.gamecenter/classifydetail?id=2&name=%E7%AB%9E%E9%80%9F",
						link.getDataString());
			}
			// open follows any activity the target starts in turn and returns the one that stays.
			assertEquals(screens[i] + "Activity", run.open(link, 200).getClass().getSimpleName());
		}
		((MetroLayout<?>) metro).setAdapter(null);
		// Clearing the adapter removes every card.
		assertEquals(0, metro.getChildCount());
	}

	@Test
	public void recommendShowsTheStoredCopyFirstAndTheFreshOneWhenItComes() {
		// A one-card body for the config's recommend URL, named Stored, is handed to h.a(). The
		// test waits until h.a().a(url) is true before stopping the server.
		String url = WelraNix.getConfig().recommend2();
		h.a().a(url, "{\"statusCode\":0,\"rows\":2,\"updateTime\":1,\"datas\":[{\"id\":1,\"type\":\"detail\","
				+ "\"images\":{\"back\":\"" + server.base() + "/img/card/1.png\"},\"ui\":{\"x\":0,\"y\":0,\"w\":1,\"h\":2},"
				+ "\"text\":{\"display\":true,\"name\":\"Stored\"}}]}");
		ProgramRun.until(() -> h.a().a(url));
		// With the server down, only the Stored card can appear, and the network failure is
		// toasted.
		server.stop();
		Activity home = openHome(true);
		ViewGroup metro = (ViewGroup) tab(home, 0).getView().findViewById(R.id.metrolayout);
		ProgramRun.until(() -> metro.getChildCount() == 1);
		assertEquals("Stored", ((TextView) metro.getChildAt(0).findViewById(R.id.recommendcard_text_name)).getText());
		ProgramRun.until(() -> toastText().contains(home.getString(R.string.network_unable_text)));

		// The server restarts on the same port 8089 with the same data folder and the test state's
		// root. requestPopular then brings the card count from 1 to 12.
		server = StandInServer.start(8089, new File("stubs/standin/data"), state.getRoot());
		((RecommendFragment) tab(home, 0)).requestPopular();
		ProgramRun.until(() -> metro.getChildCount() == 12);
	}

	@Test
	public void anInstalledRecommendedGameGetsItsInstalledMineRow() {
		// A package for a recommended game is installed in Robolectric's package manager before
		// Home opens, so Home's startup can see it.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.standin.games.ironfistarena";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(ProgramRun.app().getPackageManager()).installPackage(info);
		openHome(true);
		// Waits for the installed row for that package, then expects its is_installed to be 1.
		ProgramRun.until(() -> GameListsTest.installedRow(info.packageName) != null);
		assertEquals(1, GameListsTest.installedRow(info.packageName).is_installed);
	}

	@Test
	public void classifyCardOpensItsGamesPageByPageUntilTheLast() {
		Activity home = openHome(true);
		AdapterView<?> cards = (AdapterView<?>) tab(home, 1).getView().findViewById(R.id.classify_list);
		// Tab 1 lists five category cards. The extra 200 ms idle lets the list lay out its
		// children so that getChildAt(4) has a view.
		ProgramRun.until(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 5);
		ProgramRun.idle(200);
		cards.performItemClick(cards.getChildAt(4), 4, cards.getAdapter().getItemId(4));
		Activity detail = run.open(next(), 300);
		assertTrue(detail instanceof ClassifyDetailActivity);
		assertEquals("全部游戏", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		AdapterView<?> games = (AdapterView<?>) detail.findViewById(R.id.classify_gridview);
		// The count shows 30 games in total while the first page holds 20.
		ProgramRun.until(() -> "(30)".equals(((TextView) detail.findViewById(R.id.count)).getText().toString())
				&& games.getAdapter() != null && games.getAdapter().getCount() == 20);
		detail.getWindow().getDecorView().getViewRootImpl().touchModeChanged(false); // keys, as on a TV
		ProgramRun.idle(100);
		// Pressing down on the last item asks for the page at offset 20, bringing the list to 30.
		// The second round starts at 30 and must not send another request.
		for (int page = 2; page <= 3; page++) {
			games.requestFocus();
			games.setSelection(games.getAdapter().getCount() - 1);
			run.press(detail, KeyEvent.KEYCODE_DPAD_DOWN, 300);
			ProgramRun.until(() -> games.getAdapter().getCount() == 30);
		}
		ProgramRun.idle(1000); // time for a third request, which must not come
		// Exactly two games calls must arrive, at offsets 0 and 20 with limit 20.
		assertEquals(Arrays.asList("games {\"categoryId\":\"5\",\"limit\":\"20\",\"offset\":\"0\"}",
				"games {\"categoryId\":\"5\",\"limit\":\"20\",\"offset\":\"20\"}"), calls("games"));
	}

	@Test
	public void classifyDetailShowsTheFailureViewAndRetries() {
		// The server is stopped before the detail opens, so its first load fails.
		server.stop();
		// Extras ID 2 and NAME select the category whose retried load yields 8 games.
		Intent intent = new Intent(ProgramRun.app(), ClassifyDetailActivity.class).putExtra("ID", 2L).putExtra("NAME", "竞速");
		Activity detail = run.open(intent, 300);
		View failed = detail.findViewById(R.id.fragment_catefory_gamedetialview_failed);
		ProgramRun.until(() -> failed.getVisibility() == View.VISIBLE);

		// Restarting the server before the retry click lets the retry load all 8 games and hide
		// the failure view.
		server = StandInServer.start(8089, new File("stubs/standin/data"), state.getRoot());
		detail.findViewById(R.id.fragment_catefory_failed_button).performClick();
		AdapterView<?> games = (AdapterView<?>) detail.findViewById(R.id.classify_gridview);
		ProgramRun.until(() -> games.getAdapter() != null && games.getAdapter().getCount() == 8
				&& "(8)".equals(((TextView) detail.findViewById(R.id.count)).getText().toString()));
		assertEquals(View.GONE, failed.getVisibility());
	}

	@Test
	public void deviceTileOpensTheDeviceDetailImage() {
		Activity home = openHome(true);
		AdapterView<?> tiles = (AdapterView<?>) tab(home, 2).getView().findViewById(R.id.devices_list);
		// Tab 2 shows three device tiles; the extra idle gives getChildAt(1) a view before the
		// second tile is opened.
		ProgramRun.until(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() == 3);
		ProgramRun.idle(200);
		tiles.performItemClick(tiles.getChildAt(1), 1, tiles.getAdapter().getItemId(1));
		Activity detail = run.open(next(), 300);
		assertEquals("DeviceDetailActivity", detail.getClass().getSimpleName());
		View image = detail.findViewById(R.id.device_detial_image);
		// The detail image must load at 1280x720, and its loading view must be gone by then.
		ProgramRun.until(() -> size(image, R.id.device_detial_image).equals("1280x720"));
		assertEquals(View.GONE, detail.findViewById(R.id.device_detial_image_loading).getVisibility());
	}

	@Test
	public void userCenterCardsOpenTheirScreens() {
		Activity home = openHome(true);
		// Tab 3's metro layout holds six cards in the order of the screens array below.
		ViewGroup metro = (ViewGroup) tab(home, 3).getView().findViewById(R.id.metrolayout);
		ProgramRun.until(() -> metro.getChildCount() == 6);
		String[] screens = {"LocalGame", "Feedback", "Device", "Statement", "Login", "About"};
		for (int i = 0; i < 6; i++) {
			metro.getChildAt(i).performClick();
			assertEquals(screens[i] + "Activity", run.open(next(), 200).getClass().getSimpleName());
		}
	}

	@Test
	public void homeLeftWithinItsTabsDelayEndsCleanly() {
		// A 50 ms settle ends the open before the tabs' delay has run. endFinished then pauses,
		// stops and destroys Home, and the 500 ms idle lets pending work run against the destroyed
		// activity.
		Activity home = run.open(new Intent(ProgramRun.app(), HomeActivity.class), 50);
		home.finish();
		run.endFinished();
		ProgramRun.idle(500);
		assertTrue(home.isDestroyed());
	}

	@Test
	public void offlineHomeSkipsTheStartupCallsAndTabsToastTheOfflineNotice() {
		// Offline, none of the three startup routes may reach the server.
		Activity home = openHome(false);
		String url = WelraNix.getConfig().recommend2();
		// Waits until h.a().a(url) holds for the recommend URL before any tab is switched.
		ProgramRun.until(() -> h.a().a(url));
		for (String route : new String[] {"bootstrap", "bootRecommend", "checkUpdate"}) {
			assertFalse(route, called(route));
		}
		ViewPager pager = home.findViewById(R.id.home_viewpager);
		pager.setCurrentItem(1);
		assertTrue(toastText().contains(home.getString(R.string.network_unable_text)));

		// After h.a().clear(), h.a().a(url) turns false, and moving to tab 2 then toasts
		// toast_network_noconnected instead.
		h.a().clear();
		ProgramRun.until(() -> !h.a().a(url));
		pager.setCurrentItem(2);
		assertTrue(toastText().contains(home.getString(R.string.toast_network_noconnected)));
		// Moving to tab 3 must add no toast; the count is compared after 200 ms of idle.
		int shown = ShadowToast.shownToastCount();
		pager.setCurrentItem(3);
		ProgramRun.idle(200);
		assertEquals(shown, ShadowToast.shownToastCount());
	}

	/**
	 * The network state is set before the open so that Home's startup sees it.
	 */
	private Activity openHome(boolean online) {
		ProgramRun.online(online);
		return run.open(new Intent(ProgramRun.app(), HomeActivity.class), 300);
	}

	/**
	 * Returns the pager adapter's item at a position from 0 to 3; the tests search that fragment's
	 * view.
	 */
	static Fragment tab(Activity home, int position) {
		ViewPager pager = home.findViewById(R.id.home_viewpager);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
	}

	/**
	 * Idles 100 ms first so that a start posted by a click has run; returns null if nothing was
	 * started.
	 */
	private static Intent next() {
		ProgramRun.idle(100);
		return shadowOf(ProgramRun.app()).getNextStartedActivity();
	}

	private boolean called(String route) {
		return !calls(route).isEmpty();
	}

	/**
	 * Keeps the server's calls in its order whose text starts with the route and a space, so games
	 * matches games {...} but not a longer route name.
	 */
	private List<String> calls(String route) {
		List<String> list = new ArrayList<>();
		for (String call : server.calls()) {
			if (call.startsWith(route + " ")) {
				list.add(call);
			}
		}
		return list;
	}

	/**
	 * Type 1 is the boot picture and type 2 the recommend picture; callers treat null as no row
	 * yet.
	 */
	private static BootPicture picture(int type) {
		return cupboard().withContext(ProgramRun.app()).query(BootPictureContract.CONTENT_URI, BootPicture.class)
				.withSelection("type=?", String.valueOf(type)).get();
	}

	/**
	 * Begin and end are seconds since the epoch.
	 */
	private static void store(int type, String url, long begin, long end) {
		BootPicture picture = new BootPicture();
		picture.type = type;
		picture.url = url;
		picture.beginTime = begin;
		picture.endTime = end;
		cupboard().withContext(ProgramRun.app()).put(BootPictureContract.CONTENT_URI, picture);
	}

	/**
	 * Returns null while the switcher's current view holds no bitmap drawable.
	 */
	private static Bitmap bitmap(Activity logo) {
		ImageView shown = (ImageView) ((ImageSwitcher) logo.findViewById(R.id.logo_imageswitch)).getCurrentView();
		return shown.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) shown.getDrawable()).getBitmap() : null;
	}

	/** Whether the splash shows the catalogue's picture file (a plain colour). */
	private static boolean shows(Activity logo, String file) {
		// An unreadable catalogue file fails the test with IllegalStateException; only pixel (1,1)
		// is compared.
		byte[] png;
		try {
			png = java.nio.file.Files.readAllBytes(new File("stubs/standin/data", file).toPath());
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		Bitmap expected = BitmapFactory.decodeByteArray(png, 0, png.length);
		return bitmap(logo) != null && bitmap(logo).getPixel(1, 1) == expected.getPixel(1, 1);
	}

	private static String size(View parent, int imageId) {
		ImageView image = parent.findViewById(imageId);
		// none covers both a null drawable and one that is not a bitmap.
		if (!(image.getDrawable() instanceof BitmapDrawable)) {
			return "none";
		}
		Bitmap bm = ((BitmapDrawable) image.getDrawable()).getBitmap();
		return bm.getWidth() + "x" + bm.getHeight();
	}

	/** Whether the card draws white (its name) inside the bounds of its child childId. */
	private static boolean drawsWhite(View card, int childId) {
		// Draws the card into a bitmap of its size and scans the child's left, top, right and
		// bottom. A pixel counts as white when each channel is at least 0xF0: 0xFFF5F5F5 masks to
		// 0xF0F0F0 and passes, while 0xFFEEEEEE gives 0xE0E0E0 and fails.
		Bitmap bm = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
		card.draw(new android.graphics.Canvas(bm));
		View child = card.findViewById(childId);
		for (int x = child.getLeft(); x < child.getRight(); x++) {
			for (int y = child.getTop(); y < child.getBottom(); y++) {
				if ((bm.getPixel(x, y) & 0xF0F0F0) == 0xF0F0F0) {
					return true;
				}
			}
		}
		return false;
	}

	/** The texts of the latest toast's view. */
	private static String toastText() {
		// Idles first so that a toast posted by a tab change has been shown; returns an empty
		// string when no toast exists.
		ProgramRun.idle(100);
		if (ShadowToast.getLatestToast() == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		collect(ShadowToast.getLatestToast().getView(), sb);
		return sb.toString();
	}

	/**
	 * Walks groups depth first and appends each TextView's text with a newline, so contains
	 * matches any text anywhere in the toast.
	 */
	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
