package com.welranix.gamecenter;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.welranix.gamecenter.data.Mine;
import com.welranix.gamecenter.download.DownloadEventHandler;
import com.welranix.gamecenter.download.DownloadManager;
import com.welranix.gamecenter.helper.FileUtils;
import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.ui.HomeActivity;
import com.welranix.gamecenter.ui.LocalGameActivity;
import com.welranix.gamecenter.ui.LogoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.LongStream;

import standin.server.StandInServer;

/** Game downloads and installs, the installed-game bookkeeping, My Games and the self-update. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class DownloadsTest extends ServerTestBase {
	private static final File DATA = new File("stubs/standin/data");
	private static final String GAME1 = "com.standin.games.ironfistarena";
	/**
	 * Path of game 1's package, relative both to DATA and to the server base.
	 */
	private static final String GAME1_APK = "apk/" + GAME1 + "-3.apk";

	private final Context app = ProgramRun.app();
	private final ProgramRun run = new ProgramRun(null);

	@Before
	public void online() {
		ProgramRun.online(true);
	}

	/**
	 * DownloadManager is a process-wide instance, so jobs still running would carry over into the
	 * next test.
	 */
	@After
	public void endDownloads() {
		DownloadManager.getInstance().cancelAll();
	}

	// ---- jobs ----

	@Test
	public void downloadFromDetailEndsAtTheInstallerForTheRealApk() throws Exception {
		Activity detail = run.open(ProgramRun.deepLink("welranix://com.welranix.gamecenter/detail?id=1"), 1000);
		detail.findViewById(R.id.download).performClick();
		// started waits until the finished download has opened the installer.
		Intent installer = started();
		File apk = new File(DownloadManager.DOWNLOAD_DIR, GAME1 + "-3.apk");
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(apk), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertArrayEquals(Files.readAllBytes(new File(DATA, GAME1_APK).toPath()), Files.readAllBytes(apk.toPath()));
		// No partial .td file may be left beside the finished apk.
		assertFalse(new File(apk.getPath() + ".td").exists());
		assertEquals(GAME1, app.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0).packageName);
		Mine mine = mine(1);
		// The row now waits for install (2), with the apk's path and its full size as both current
		// and total size.
		assertEquals(2, mine.is_installed);
		assertEquals(apk.getPath(), mine.path);
		assertEquals(apk.length(), mine.currentsize);
		assertEquals(apk.length(), mine.totalsize);
		// DOWNLOAD_CHANGED states for game 1: 1 when it starts, then 3 when it is done.
		assertEquals("[1, 3]", downloadStates(1).toString());
		assertTrue(new String(Files.readAllBytes(new File(state.getRoot(), "state.json").toPath()),
				StandardCharsets.UTF_8).contains("\"gameId\":1"));
	}

	@Test
	public void packageChangesAreTrackedWhileHomeLives() throws Exception {
		run.open(new Intent(app, HomeActivity.class), 500); // Home starts DownloadService
		File apk = new File(app.getFilesDir(), GAME1 + "-3.apk");
		Files.copy(new File(DATA, GAME1_APK).toPath(), apk.toPath());
		// A row for game 1 that waits for install, pointing at the copied apk.
		put(row(1, 2, apk.getPath(), GAME1));

		PackageInfo info = app.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
		shadowOf(app.getPackageManager()).installPackage(info);
		// Once the package is installed, an added broadcast marks the row installed, deletes the
		// apk and broadcasts change type 0.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + GAME1)));
		ProgramRun.idle(100);
		assertEquals(1, mine(1).is_installed);
		assertFalse(apk.exists());
		assertEquals("[0]", packageChanges(1).toString());

		// An update: a removal marked as replacing, then the add; the game stays in the list.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + GAME1))
				.putExtra(Intent.EXTRA_REPLACING, true));
		// The update must leave the row installed.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + GAME1))
				.putExtra(Intent.EXTRA_REPLACING, true));
		ProgramRun.idle(100);
		assertEquals(1, mine(1).is_installed);

		shadowOf(app.getPackageManager()).deletePackage(GAME1);
		// A plain removal deletes the row; the change list has gained one more 0 during the update
		// and a 1 for this removal.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + GAME1)));
		ProgramRun.idle(100);
		assertNull(mine(1));
		assertEquals("[0, 0, 1]", packageChanges(1).toString());

		// The splash drops installed rows whose package has gone meanwhile.
		put(row(2, 1, null, "com.standin.games.gone"));
		// Opening the splash is enough for the check that drops row 2.
		run.open(new Intent(app, LogoActivity.class), 100);
		assertNull(mine(2));
	}

	@Test
	public void myGamesShowsEachStateAndOkActsByIt() throws Exception {
		File apk = new File(app.getFilesDir(), GAME1 + "-3.apk");
		Files.copy(new File(DATA, GAME1_APK).toPath(), apk.toPath());
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.standin.games.blocklogic";
		shadowOf(app.getPackageManager()).installPackage(installed);
		// Row 9 is installed and its package really is in the package manager, so the grid can
		// launch it.
		put(row(9, 1, null, installed.packageName));
		put(row(1, 2, apk.getPath(), null));
		put(row(3, -1, null, null));
		// A paused download at 1000 of 2000 bytes, shown below as "continue download 50".
		Mine running = row(4, 0, null, null);
		running.currentsize = 1000;
		running.totalsize = 2000;
		running.url = server.base() + "/apk/com.standin.games.dragongate-2.apk";
		put(running);

		Activity games = run.open(ProgramRun.deepLink("welranix://com.welranix.gamecenter/localgame"), 500);
		AdapterView<?> grid = games.findViewById(R.id.game_list_container);
		assertEquals(4, grid.getCount());
		// The grid orders the rows unfinished, failed, waiting for install, installed, whatever
		// their ids.
		assertEquals("[4, 3, 1, 9]", ids(grid).toString());
		assertEquals("继续下载 50", label(grid, 0));
		assertEquals("下载失败 100", label(grid, 1));
		assertEquals("等待安装 100", label(grid, 2));
		// An installed game's icon hides its progress bar.
		assertEquals(View.INVISIBLE, grid.getChildAt(3).findViewById(R.id.inno_play_icon_progress).getVisibility());

		// OK on an installed game launches its package and broadcasts one GAME_START.
		ok(games, grid, 3);
		Intent launch = nextActivity();
		assertEquals(installed.packageName, launch.getPackage());
		assertEquals(1, broadcasts("com.welranix.gamecenter.GAME_START").size());
		// OK on a waiting row opens the installer for its apk.
		ok(games, grid, 2);
		assertEquals(Uri.fromFile(apk), nextActivity().getData());
		// OK on the failed row downloads again, from the address the catalogue gives game 3.
		ok(games, grid, 1);
		Intent game3 = started();
		assertTrue(game3.getData().getPath().endsWith("com.standin.games.skyknights-2.apk"));
		// press does not run the looper, so each label is read right after the key is handled.
		select(grid, 0);
		press(games, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(DownloadManager.getInstance().isActiveId(4));
		assertEquals("暂停下载", label(grid, 0).split(" ")[0]);
		press(games, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(DownloadManager.getInstance().isPausedHandler(4));
		assertEquals("继续下载", label(grid, 0).split(" ")[0]);
		// The third OK resumes the download, which runs to the installer.
		press(games, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(started().getData().getPath().endsWith("com.standin.games.dragongate-2.apk"));
		ProgramRun.idle(200);
		assertEquals("等待安装 100", label(grid, 0));
		// The program's own analytics file must hold both a start and an install event.
		String events = new String(Files.readAllBytes(new File(app.getCacheDir(), "analytics.json").toPath()),
				StandardCharsets.UTF_8);
		assertTrue(events, events.contains("event_started") && events.contains("event_installed"));
	}

	@Test
	public void emptyMyGamesLeadsBackToTheFirstHomeTab() {
		Activity games = run.open(ProgramRun.deepLink("welranix://com.welranix.gamecenter/localgame"), 500);
		View button = games.findViewById(R.id.localgame_failed_button);
		// With no rows, the failure view is shown, and its button opens home on tab 0 and closes
		// My Games.
		assertEquals(View.VISIBLE, games.findViewById(R.id.localgame_gamedetialview_failed).getVisibility());
		button.performClick();
		Intent home = nextActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(0, home.getIntExtra("ID", -1));
		assertTrue(games.isFinishing());
	}

	@Test
	public void homeOffersToContinueUnfinishedDownloadsWhichResumeByRange() throws Exception {
		byte[] whole = Files.readAllBytes(new File(DATA, GAME1_APK).toPath());
		// A partial download of the first 1000 bytes, in the .td file beside where the finished
		// apk goes.
		File td = new File(DownloadManager.DOWNLOAD_DIR, GAME1 + "-3.apk.td");
		byte[] head = java.util.Arrays.copyOf(whole, 1000);
		head[10] ^= 0x55; // a mark in the zip header's time field: kept only if the bytes on disk are kept
		td.getParentFile().mkdirs();
		Files.write(td.toPath(), head);
		// Row state 0 with its address and full size is what home counts as unfinished.
		Mine mine = row(1, 0, td.getPath(), null);
		mine.url = server.base() + "/" + GAME1_APK;
		mine.size = whole.length;
		put(mine);

		run.open(new Intent(app, HomeActivity.class), 500);
		Dialog prompt = dialog("未完成的下载");
		assertEquals("有1个游戏尚未下载完成，是否继续下载？",
				((TextView) prompt.findViewById(R.id.popup_message)).getText().toString());
		prompt.findViewById(R.id.popup_continue).performClick();
		assertFalse(prompt.isShowing());
		Intent installer = started();
		// The first DOWNLOAD_CHANGED carries the name from the row.
		assertEquals("Game 1", broadcasts("com.android.welranix.DOWNLOAD_CHANGED").get(0)
				.getStringExtra("com.android.welranix.EXTRA_NAME"));
		byte[] got = Files.readAllBytes(new File(installer.getData().getPath()).toPath());
		// The mark survives only if the 1000 bytes were kept and just the rest was fetched by
		// range; after undoing it, the file must equal the whole apk.
		assertEquals(head[10], got[10]);
		got[10] = whole[10];
		assertArrayEquals(whole, got);
	}

	@Test
	public void pausedDownloadsFreeTheirThreadsAndAResumedOneGoesOnByRange() throws Exception {
		// The slow server keeps the three downloads running long enough to be paused part way.
		server.slow = true;
		DownloadManager manager = DownloadManager.getInstance();
		for (long id = 1; id <= 3; id++) {
			manager.start(id);
		}
		// Waits until each has a partial file on disk.
		ProgramRun.until(() -> LongStream.of(1, 2, 3).allMatch(id -> mine(id) != null && mine(id).path != null
				&& new File(mine(id).path).length() > 0));
		for (long id = 1; id <= 3; id++) {
			manager.pauseById(id);
		}
		manager.start(4); // the pool has 3 threads: the paused downloads must have let theirs go
		ProgramRun.until(() -> downloadStates(4).contains(3));
		// All three are still held as paused while game 4 finishes.
		assertEquals(3, manager.pausedCount());
		File td = new File(mine(1).path);
		byte[] whole = Files.readAllBytes(new File(DATA, GAME1_APK).toPath());
		assertTrue(td.length() < whole.length);
		byte[] head = Files.readAllBytes(td.toPath());
		head[10] ^= 0x55; // a mark in the zip header's time field: kept only if the bytes on disk are kept
		Files.write(td.toPath(), head);
		// Game 1 goes on from its partial file; the marked byte shows the kept part was not
		// fetched again.
		manager.resumeById(1);
		ProgramRun.until(() -> downloadStates(1).contains(3));
		byte[] got = Files.readAllBytes(new File(mine(1).path).toPath());
		assertEquals(head[10], got[10]);
		got[10] = whole[10];
		assertArrayEquals(whole, got);
	}

	@Test
	public void optionalUpdateDownloadsSilentlyThenOffersTheInstall() throws Exception {
		Activity home = run.open(new Intent(app, HomeActivity.class), 500);
		// The offer appears only once the update has been downloaded in the background.
		ProgramRun.until(() -> dialog("版本更新") != null);
		Dialog offer = dialog("版本更新");
		offer.findViewById(R.id.popup_continue).performClick();
		Intent installer = nextActivity();
		// The update is saved as gamecenter-2.apk in UPDATE_DIR and must equal
		// app/gamecenter-2.apk on the server.
		assertEquals(Uri.fromFile(new File(FileUtils.UPDATE_DIR, "gamecenter-2.apk")), installer.getData());
		assertArrayEquals(Files.readAllBytes(new File(DATA, "app/gamecenter-2.apk").toPath()),
				Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
		assertFalse(home.isFinishing());
		offer.dismiss();
		// Not installed: the next start empties the update folder to fetch it again; a downloaded game stays.
		DownloadManager.getInstance().start(1);
		File game = new File(started().getData().getPath()); // at the installer
		new ProgramRun(null).open(new Intent(app, HomeActivity.class), 500);
		ProgramRun.until(() -> dialog("版本更新") != null);
		assertTrue(game.exists());
	}

	@Test
	public void forcedUpdateDownloadsWithProgressAndItsQuitEndsTheProgram() throws Exception {
		// Raising the first app version's minSupportedVersionCode to 2 makes the update forced.
		serve(cat -> cat.getAsJsonArray("appVersions").get(0).getAsJsonObject().addProperty("minSupportedVersionCode", 2));
		Activity home = run.open(new Intent(app, HomeActivity.class), 500);
		Dialog forced = dialog("版本更新");
		forced.findViewById(R.id.popup_continue).performClick();
		// Continue stays disabled while the forced update downloads.
		assertFalse(forced.findViewById(R.id.popup_continue).isEnabled());
		Intent installer = started();
		assertTrue(installer.getData().getPath().endsWith("gamecenter-2.apk"));
		// The dialog's progress bar reaches 100 by the time the installer opens.
		assertEquals(100, ((android.widget.ProgressBar) forced.findViewById(R.id.dialog_progressbar)).getProgress());
		// Quit on a forced update finishes home.
		forced.findViewById(R.id.popup_quit).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void aMissingUpdateFileShowsTheFailureAndLetsTryAgain() throws Exception {
		serve(cat -> {
			JsonObject version = cat.getAsJsonArray("appVersions").get(0).getAsJsonObject();
			version.addProperty("minSupportedVersionCode", 2);
			// An apk path the server cannot serve.
			version.addProperty("apk", "app/missing.apk");
		});
		run.open(new Intent(app, HomeActivity.class), 500);
		Dialog forced = dialog("版本更新");
		forced.findViewById(R.id.popup_continue).performClick();
		// Continue is enabled again once the download has failed, and the failure text is shown.
		ProgramRun.until(() -> forced.findViewById(R.id.popup_continue).isEnabled());
		TextView message = forced.findViewById(R.id.popup_update_message);
		assertEquals(View.VISIBLE, message.getVisibility());
		assertEquals(app.getString(R.string.detailed_game_downloadfailed), message.getText().toString());
	}

	@Test
	public void noUpdateClearsTheUpdateFolderAndAboutToldEachOutcome() throws Exception {
		// An empty appVersions list means there is no update.
		serve(cat -> cat.add("appVersions", new JsonArray()));
		File old = new File(FileUtils.UPDATE_DIR, "gamecenter-0.apk");
		old.getParentFile().mkdirs();
		Files.write(old.toPath(), new byte[] {1});
		File nested = new File(FileUtils.UPDATE_DIR, "old/gamecenter-0.apk");
		nested.getParentFile().mkdirs();
		Files.write(nested.toPath(), new byte[] {1});
		run.open(new Intent(app, HomeActivity.class), 500);
		assertFalse(old.exists());
		// At home's start the update folder is emptied, including the nested folder itself.
		assertFalse(nested.getParentFile().exists());
		assertNull(ShadowDialog.getLatestDialog());

		Activity about = run.open(ProgramRun.deepLink("welranix://com.welranix.gamecenter/about"), 200);
		about.findViewById(R.id.about_checkupdate).performClick();
		ProgramRun.idle(500);
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		// An unchanged catalogue offers the update again, so about reports a new version and opens
		// the offer.
		serve(cat -> { });
		about.findViewById(R.id.about_checkupdate).performClick();
		ProgramRun.idle(500);
		assertEquals("发现新版本", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.popup_quit).performClick();
		// With the server stopped, the check fails with its own toast.
		server.stop();
		about.findViewById(R.id.about_checkupdate).performClick();
		ProgramRun.idle(500);
		assertEquals("检查更新失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		// The server is started again on the stubs data.
		server = StandInServer.start(8089, DATA, state.getRoot());
	}

	// ---- rules ----

	@Test
	public void eachMyGamesStateHasItsMenuAndDeleteRemovesAll() throws Exception {
		File apk = new File(app.getFilesDir(), "some.apk");
		Files.write(apk.toPath(), new byte[] {1});
		// Row 1 is installed as GAME1; this test does not put that package in the package manager.
		put(row(1, 1, null, GAME1));
		put(row(2, 2, apk.getPath(), null));
		put(row(3, -1, null, null));
		Mine paused = row(4, 0, null, null);
		paused.url = server.base() + "/apk/com.standin.games.dragongate-2.apk";
		put(paused);
		Activity games = run.open(ProgramRun.deepLink("welranix://com.welranix.gamecenter/localgame"), 500);
		AdapterView<?> grid = games.findViewById(R.id.game_list_container);
		// Position 0 is the paused row 4; its menu offers continue and delete.
		assertEquals("[继续下载, 删除]", menu(games, grid, 0));
		ShadowDialog.getLatestDialog().dismiss();
		DownloadManager.getInstance().start(4);
		// MENU again on the still selected row 4, now running, offers pause.
		press(games, KeyEvent.KEYCODE_MENU);
		assertEquals("[暂停下载, 删除]", items(ShadowDialog.getLatestDialog()));
		ShadowDialog.getLatestDialog().findViewById(LocalGameActivity.MENU_PAUSE).performClick();
		assertTrue(DownloadManager.getInstance().isPausedHandler(4));
		assertEquals("[继续下载, 删除]", menu(games, grid, 1));
		assertEquals("[安装, 删除]", menu(games, grid, 2));
		// Failed and unfinished rows offer continue, a waiting one install, an installed one
		// launch and uninstall.
		assertEquals("[启动, 卸载]", menu(games, grid, 3));

		menu(games, grid, 3);
		ShadowDialog.getLatestDialog().findViewById(LocalGameActivity.MENU_UNINSTALL).performClick();
		// Uninstall asks the system to delete GAME1's package.
		Intent uninstall = nextActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:" + GAME1, uninstall.getDataString());

		menu(games, grid, 2);
		// Deleting the waiting row removes its apk and its row, broadcasts change type 1 for game
		// 2 and leaves three icons.
		ShadowDialog.getLatestDialog().findViewById(LocalGameActivity.MENU_DELETE).performClick();
		ProgramRun.idle(300);
		assertFalse(apk.exists());
		assertNull(mine(2));
		assertEquals("[1]", packageChanges(2).toString());
		assertEquals(3, grid.getCount());
	}

	@Test
	public void aFailedDownloadIsMarkedAndAnUnreadableOneRemoved() {
		serve(cat -> {
			// Game 1's apk is missing on the server, and game 2's address leads to an image
			// instead of an apk.
			cat.getAsJsonArray("games").get(0).getAsJsonObject().addProperty("apk", "apk/missing.apk");
			cat.getAsJsonArray("games").get(1).getAsJsonObject().addProperty("apk", "img/icon/2.png");
		});
		Activity detail = run.open(ProgramRun.deepLink("welranix://com.welranix.gamecenter/detail?id=1"), 1000);
		detail.findViewById(R.id.download).performClick();
		ProgramRun.until(() -> mine(1) != null && mine(1).is_installed == -1);
		ProgramRun.idle(200);
		// A missing file ends in state 4, marks the row failed (-1) and shows the download button
		// again.
		assertEquals("[1, 4]", downloadStates(1).toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.download).getVisibility());

		detail = new ProgramRun(null).open(ProgramRun.deepLink("welranix://com.welranix.gamecenter/detail?id=2"), 1000);
		detail.findViewById(R.id.download).performClick();
		// Game 2 downloads completely (state 3), but a file that does not read as an apk deletes
		// its row, shows a toast and never reaches the installer.
		ProgramRun.until(() -> downloadStates(2).contains(3));
		assertNull(mine(2));
		assertEquals("安装包不完整，请重新下载", ShadowToast.getTextOfLatestToast());
		assertNull(nextActivity());
	}

	@Test
	public void tooLittleSpaceStopsTheDownload() {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 14, 1 << 14); // 64 MB
		Activity detail = run.open(ProgramRun.deepLink("welranix://com.welranix.gamecenter/detail?id=1"), 1000);
		detail.findViewById(R.id.download).performClick();
		ProgramRun.idle(1000);
		assertEquals("存储空间不足，无法下载", ShadowToast.getTextOfLatestToast());
		// Too little space leaves no row and the button showing again.
		assertNull(mine(1));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.download).getVisibility());
		// The same for a game whose file address is already known, e.g. after a failed try.
		Mine failed = row(2, -1, null, null);
		failed.url = server.base() + "/apk/com.standin.games.shadowrunner-5.apk";
		put(failed);
		DownloadManager manager = DownloadManager.getInstance();
		manager.start(2);
		// A failed row restarted directly is deleted at once and leaves no job.
		assertNull(mine(2));
		assertEquals(0, manager.totalCount());
		assertFalse(manager.isActiveId(1) || manager.isActiveId(2));
	}

	@Test
	public void aDownloadWhoseFileCannotBeMadeFailsAndAGoneAppFolderIsMadeAgain() throws Exception {
		File folder = new File(DownloadManager.DOWNLOAD_DIR);
		folder.delete();
		// The download folder must be empty for delete to succeed; a plain file then takes its
		// place.
		Files.write(folder.toPath(), new byte[] {1}); // a file where the download folder goes
		for (long id = 1; id <= 2; id++) {
			Mine m = row(id, 0, null, null);
			m.url = server.base() + "/" + GAME1_APK;
			put(m);
		}
		DownloadManager manager = DownloadManager.getInstance();
		manager.start(2);
		ProgramRun.until(() -> mine(2).is_installed == -1);
		// Game 2 cannot create its file, so it fails with states 1 and 4.
		assertEquals("[1, 4]", downloadStates(2).toString());
		// The app folder deleted while the program runs: the download makes it again.
		assertTrue(folder.delete() && folder.getParentFile().delete());
		manager.start(1);
		// Game 1 recreates the folders and finishes.
		assertEquals(Uri.fromFile(new File(folder, GAME1 + "-3.apk")), started().getData());
		assertEquals(2, mine(1).is_installed);
	}

	@Test
	public void anEmptyGameInfoReplyEndsTheDownload() throws Exception {
		Activity detail = run.open(ProgramRun.deepLink("welranix://com.welranix.gamecenter/detail?id=1"), 1000);
		server.stop();
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
		empty.createContext("/", ex -> {
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		empty.start();
		try {
			detail.findViewById(R.id.download).performClick();
			// The download button reappears once the download has given up on the empty reply.
			ProgramRun.until(() -> detail.findViewById(R.id.download).getVisibility() == View.VISIBLE);
			assertNull(mine(1));
			assertFalse(DownloadManager.getInstance().isActiveId(1));
		} finally {
			empty.stop(0);
			server = StandInServer.start(8089, DATA, state.getRoot());
		}
	}

	@Test
	public void atMostAHundredTasksTillHomeEnds() {
		// Home is built through a controller so the test can later destroy it.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		DownloadManager manager = DownloadManager.getInstance();
		final List<String> errors = new ArrayList<>();
		manager.addListener(new DownloadEventHandler() {
			@Override
			public void onError(long id, String error) {
				errors.add(id + " " + error);
			}
		});
		// One hundred rows with addresses that do not exist, each started; all hundred count as
		// tasks.
		for (int id = 1001; id <= 1100; id++) {
			Mine m = row(id, 0, null, null);
			m.url = server.base() + "/apk/none-" + id + ".apk";
			put(m);
			manager.start(id);
		}
		assertEquals(100, manager.totalCount());
		// The 101st start is refused: no row, and the listener gets "101" with the full-list error
		// after the looper runs.
		manager.start(101, "one too many", false);
		assertNull(mine(101));
		ProgramRun.idle(50);
		assertTrue(errors.toString(), errors.contains("101 任务列表已满"));

		// Destroying home clears every task, and new starts are accepted again.
		home.pause().stop().destroy();
		assertEquals(0, manager.totalCount());
		manager.start(1, "Iron Fist Arena", false);
		assertNotNull(mine(1));
		// Waits until the server has given the row its total size, which must be 2558.
		ProgramRun.until(() -> mine(1).totalsize > 0);
		assertEquals(2558, mine(1).totalsize);
	}

	// ---- helpers ----

	/** Restarts the stand-in on a copy of the catalogue changed by edit (the files stay those of stubs/). */
	private void serve(Consumer<JsonObject> edit) {
		// Each call uses a new folder named by System.nanoTime, and the catalogue is always parsed
		// afresh from DATA, so edits never pile up, and serve(cat -> { }) serves the unchanged
		// catalogue.
		try {
			File dir = new File(state.getRoot(), "data" + System.nanoTime());
			dir.mkdirs();
			JsonObject cat = JsonParser.parseString(new String(Files.readAllBytes(new File(DATA, "catalogue.json")
					.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
			edit.accept(cat);
			Files.write(new File(dir, "catalogue.json").toPath(), cat.toString().getBytes(StandardCharsets.UTF_8));
			for (String sub : new String[] {"img", "apk", "app"}) {
				// The img, apk and app folders are symbolic links to the absolute DATA folders, so
				// only the catalogue differs.
				Files.createSymbolicLink(new File(dir, sub).toPath(), new File(DATA, sub).getAbsoluteFile().toPath());
			}
			server.stop();
			// Same port and state root, so recorded server state carries over.
			server = StandInServer.start(8089, dir, state.getRoot());
		} catch (java.io.IOException e) {
			// Rethrown unchecked, so tests need not declare IOException.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A Mine row named "Game <id>" with the given state, file path and package; url, sizes and all
	 * other fields keep their defaults.
	 */
	private static Mine row(long id, int installed, String path, String pkg) {
		Mine m = new Mine();
		m.id = id;
		m.name = "Game " + id;
		m.is_installed = installed;
		m.path = path;
		m.packageName = pkg;
		return m;
	}

	private Mine put(Mine m) {
		// Rows go in through the program's own content provider URI.
		cupboard().withContext(app).put(GameContract.MINE_URI, m);
		return m;
	}

	private Mine mine(long id) {
		// First row with that id, or null when none exists.
		return cupboard().withContext(app).query(GameContract.MINE_URI, Mine.class)
				.withSelection("id=?", String.valueOf(id)).get();
	}

	/** The dialog showing with that title, or null. */
	private static Dialog dialog(String title) {
		// Dialogs without a popup_title view are skipped.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView t = d.findViewById(R.id.popup_title);
			if (d.isShowing() && t != null && title.equals(t.getText().toString())) {
				return d;
			}
		}
		return null;
	}

	/** The next activity the program starts, once it has started one. */
	private static Intent started() {
		// Looks without taking, then takes the intent, so a later call waits for the next one.
		ProgramRun.until(() -> shadowOf(ProgramRun.app()).peekNextStartedActivity() != null);
		return nextActivity();
	}

	private static Intent nextActivity() {
		// Takes the intent, so each one is seen only once; null when none was started.
		return shadowOf(ProgramRun.app()).getNextStartedActivity();
	}

	private static List<Intent> broadcasts(String action) {
		// Every broadcast sent so far with that action, in order.
		List<Intent> list = new ArrayList<>();
		for (Intent i : shadowOf(ProgramRun.app()).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				list.add(i);
			}
		}
		return list;
	}

	private static List<Integer> downloadStates(long id) {
		return extras("com.android.welranix.DOWNLOAD_CHANGED", id);
	}

	private static List<Integer> packageChanges(long id) {
		return extras("com.android.welranix.package.PACKAGE_CHANGED", id);
	}

	/** The state (or changed type) of each such broadcast about the game. */
	private static List<Integer> extras(String action, long id) {
		// The prefix is everything up to the last dot: "com.android.welranix.DOWNLOAD_CHANGED"
		// gives "com.android.welranix." and the extras EXTRA_ID and EXTRA_STATE; the package
		// action gives "com.android.welranix.package." with GAME_ID and CHANGED_TYPE.
		String pre = action.substring(0, action.lastIndexOf('.') + 1);
		boolean download = action.endsWith("DOWNLOAD_CHANGED");
		List<Integer> values = new ArrayList<>();
		for (Intent i : broadcasts(action)) {
			// A missing id reads as -1, so it never matches a real game id.
			if (i.getLongExtra(pre + (download ? "EXTRA_ID" : "GAME_ID"), -1) == id) {
				values.add(i.getIntExtra(pre + (download ? "EXTRA_STATE" : "CHANGED_TYPE"), -1));
			}
		}
		return values;
	}

	private static List<Long> ids(AdapterView<?> grid) {
		// Adapter item ids in grid order, which are the game ids.
		List<Long> ids = new ArrayList<>();
		for (int i = 0; i < grid.getCount(); i++) {
			ids.add(grid.getItemIdAtPosition(i));
		}
		return ids;
	}

	/** The progress bar's label and progress on the icon at position. */
	private static String label(AdapterView<?> grid, int position) throws Exception {
		View bar = grid.getChildAt(position).findViewById(R.id.inno_play_icon_progress);
		// getDeclaredField looks only at the bar's own class, so the field "text" must be declared
		// there; the result is the label and progress, such as "继续下载 50".
		Field text = bar.getClass().getDeclaredField("text");
		text.setAccessible(true);
		return text.get(bar) + " " + ((android.widget.ProgressBar) bar).getProgress();
	}

	private static void select(AdapterView<?> grid, int position) {
		// The grid takes focus so the selection and the keys that follow act on it; idling lets it
		// redraw.
		grid.requestFocus();
		grid.setSelection(position);
		ProgramRun.idle(100);
	}

	/** A key press, without letting the looper run. */
	private static void press(Activity activity, int key) {
		// A down then an up event, both sent straight to the activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
	}

	/**
	 * Selects, presses OK, then runs the looper for 100 ms so the result appears.
	 */
	private static void ok(Activity activity, AdapterView<?> grid, int position) {
		select(grid, position);
		press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		ProgramRun.idle(100);
	}

	/** Presses MENU on the icon at position and returns the labels of the menu that opens. */
	private static String menu(Activity activity, AdapterView<?> grid, int position) {
		// An open menu is dismissed first, so if no new menu opens, items fails on isShowing
		// instead of reading the old one.
		Dialog open = ShadowDialog.getLatestDialog();
		if (open != null && open.isShowing()) {
			open.dismiss();
		}
		select(grid, position);
		press(activity, KeyEvent.KEYCODE_MENU);
		ProgramRun.idle(100);
		return items(ShadowDialog.getLatestDialog());
	}

	private static String items(Dialog menu) {
		assertTrue(menu.isShowing());
		android.view.ViewGroup box = menu.findViewById(android.R.id.content);
		// Follows first children down from the content view to the group whose first child is a
		// TextView; every child there is read as a menu item's label.
		while (!(box.getChildAt(0) instanceof TextView)) {
			box = (android.view.ViewGroup) box.getChildAt(0);
		}
		List<String> items = new ArrayList<>();
		for (int i = 0; i < box.getChildCount(); i++) {
			items.add(((TextView) box.getChildAt(i)).getText().toString());
		}
		// Labels in order, formatted like "[启动, 卸载]".
		return items.toString();
	}
}
