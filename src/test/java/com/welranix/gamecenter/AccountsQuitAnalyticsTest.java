package com.welranix.gamecenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.android.volley.toolbox.h;
import com.welranix.gamecenter.helper.DeviceUtils;
import com.welranix.gamecenter.ui.HomeActivity;
import com.welranix.gamecenter.ui.LogoActivity;
import com.welranix.gamecenter.ui.OperationManualActivity;
import com.welranix.gamecenter.ui.RegisterActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.server.StandInServer;

/** Accounts, the remaining screens, quitting, the program's own analytics and the network icon. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountsQuitAnalyticsTest extends ServerTestBase {
	/**
	 * Deep-link prefix; each test appends a screen name such as "login", "feedback" or
	 * "statement".
	 */
	private static final String LINK = "welranix://com.welranix.gamecenter/";
	/**
	 * The screenshot folder comes from the "screens" system property and is null when that
	 * property is unset.
	 */
	private final ProgramRun run = new ProgramRun(
			System.getProperty("screens") == null ? null : new File(System.getProperty("screens")));

	/**
	 * The private preferences file named after the package, where the tests read and preset
	 * "login.username", "login.password" and "login.result".
	 */
	private static SharedPreferences prefs() {
		return ProgramRun.app().getSharedPreferences(ProgramRun.app().getPackageName(), Context.MODE_PRIVATE);
	}

	/**
	 * Sets the text directly, with no key events.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the latest toast's view as a TextView; null when no toast has been shown in this test.
	 */
	private static String toast() {
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	/**
	 * Depth-first search for a TextView whose text equals text; a match returns whether it is
	 * actually on screen (isShown), and a hidden match counts as false so its parent goes on to
	 * try the other children.
	 */
	private static boolean showsText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v.isShown();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (showsText(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * After the click and 300 ms of looper time, it waits up to 40 x 100 ms = 4 s while the latest
	 * dialog still shows, for example the one shown during a server request.
	 */
	private Activity click(Activity a, int id) {
		a.findViewById(id).performClick();
		ProgramRun.idle(300);
		for (int i = 0; i < 40 && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing(); i++) {
			ProgramRun.idle(100);
		}
		// getNextStartedActivity also removes the intent, so a later click only sees activities
		// started after this one; a is returned when nothing was started.
		Intent next = shadowOf(ProgramRun.app()).getNextStartedActivity();
		return next == null ? a : run.open(next, 300);
	}

	@Test
	public void registerThenLogInAndOut() throws Exception {
		// The registration screen is reached from the login screen's register button, so the
		// returned activity must be a RegisterActivity.
		Activity login = run.open(ProgramRun.deepLink(LINK + "login"), 300);
		Activity register = click(login, R.id.register_button);
		assertTrue(register instanceof RegisterActivity);
		type(register, R.id.register_username, "tvuser");
		type(register, R.id.register_password, "secret");
		type(register, R.id.register_password_again, "secret");
		click(register, R.id.register_button);
		// A successful registration finishes the screen, keeps the user name for the next login
		// and stores no password.
		assertTrue(register.isFinishing());
		assertEquals("注册成功", toast());
		assertEquals("tvuser", prefs().getString("login.username", null));
		assertNull(prefs().getString("login.password", null));
		// The server records accounts in state.json under the state root; finding the quoted name
		// there shows the request arrived.
		assertTrue(new String(Files.readAllBytes(new File(state.getRoot(), "state.json").toPath()))
				.contains("\"tvuser\""));

		// A reopened login screen is filled with the saved name and leaves the password empty.
		login = run.open(ProgramRun.deepLink(LINK + "login"), 300);
		assertEquals("tvuser", text(login, R.id.login_username));
		assertEquals("", text(login, R.id.login_password));
		type(login, R.id.login_username, "demo");
		type(login, R.id.login_password, "demo123");
		click(login, R.id.login_button);
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_result_content).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.login_content).getVisibility());
		assertEquals(login.getString(R.string.login_title_account, "demo"), text(login, R.id.login_result_account));
		assertEquals(login.getString(R.string.login_title_email, ""), text(login, R.id.login_result_email));
		// The IP line is built from DeviceUtils.getLocalIpAddress, and the e-mail line is empty
		// for this account.
		assertEquals(login.getString(R.string.login_title_ip, DeviceUtils.getLocalIpAddress()),
				text(login, R.id.login_result_ip));
		assertEquals(login.getString(R.string.login_success), toast());
		assertTrue(prefs().getBoolean("login.result", false));
		run.screenshot(login);

		// Logging out shows the form again and clears login.result.
		click(login, R.id.login_result_logout);
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_content).getVisibility());
		assertFalse(prefs().getBoolean("login.result", true));
	}

	@Test
	public void aChineseUserNameReachesTheServerAsTyped() throws Exception {
		Activity register = run.open(new Intent(ProgramRun.app(), RegisterActivity.class), 300);
		type(register, R.id.register_username, "电视玩家");
		type(register, R.id.register_password, "secret");
		type(register, R.id.register_password_again, "secret");
		click(register, R.id.register_button);
		assertEquals("注册成功", toast());
		// The state file is decoded as UTF-8, so the name matches only if its characters reached
		// the server unchanged.
		assertTrue(new String(Files.readAllBytes(new File(state.getRoot(), "state.json").toPath()),
				StandardCharsets.UTF_8).contains("\"电视玩家\""));
	}

	@Test
	public void registerFormMistakesAndRefusalsEachShowTheirToast() {
		Activity register = run.open(new Intent(ProgramRun.app(), RegisterActivity.class), 300);
		// Each row is username, password, repeated password and the expected toast: empty name,
		// empty password, unequal passwords, and "demo", a name the server already has, which it
		// refuses.
		String[][] forms = {{"", "a", "a", register.getString(R.string.username_null)},
				{"u", "", "a", register.getString(R.string.password_null)},
				{"u", "a", "b", "两次密码不一样"}, {"demo", "a", "a", "注册失败"}};
		for (String[] form : forms) {
			type(register, R.id.register_username, form[0]);
			type(register, R.id.register_password, form[1]);
			type(register, R.id.register_password_again, form[2]);
			click(register, R.id.register_button);
			assertEquals(form[3], toast());
			assertFalse(register.isFinishing());
		}
		// None of the four attempts may save a user name.
		assertNull(prefs().getString("login.username", null));
	}

	@Test
	public void aRefusedLoginOnlyClosesTheDialog() {
		// The preset wrong password is what the login screen fills in, so the button is pressed
		// without typing.
		prefs().edit().putString("login.username", "demo").putString("login.password", "wrong").commit();
		Activity login = run.open(ProgramRun.deepLink(LINK + "login"), 300);
		click(login, R.id.login_button);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, login.findViewById(R.id.login_result_content).getVisibility());
		assertFalse(prefs().getBoolean("login.result", false));
		// A refusal closes the progress dialog but shows no toast and no result panel.
		assertNull(toast());
	}

	@Test
	public void aNetworkFailureClosesTheLoginAndRegisterDialogs() {
		// With the server stopped, both requests fail at the network level.
		server.stop();
		Activity login = run.open(ProgramRun.deepLink(LINK + "login"), 300);
		type(login, R.id.login_username, "demo");
		type(login, R.id.login_password, "demo123");
		click(login, R.id.login_button);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Activity register = run.open(new Intent(ProgramRun.app(), RegisterActivity.class), 300);
		type(register, R.id.register_username, "tvuser");
		type(register, R.id.register_password, "secret");
		type(register, R.id.register_password_again, "secret");
		click(register, R.id.register_button);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Only registration reports the failure with a toast, and its screen stays open.
		assertEquals("注册失败", toast());
		assertFalse(register.isFinishing());
	}

	@Test
	public void feedbackStatementAndManualShowTheirLayouts() {
		Activity a = run.open(ProgramRun.deepLink(LINK + "feedback"), 300);
		// Each screen must show its full text string somewhere visible in its window.
		assertTrue(showsText(a.getWindow().getDecorView(), a.getString(R.string.feedback_text)));
		a = run.open(ProgramRun.deepLink(LINK + "statement"), 300);
		assertTrue(showsText(a.getWindow().getDecorView(), a.getString(R.string.statement_text)));
		a = run.open(new Intent(ProgramRun.app(), OperationManualActivity.class), 300);
		assertTrue(showsText(a.getWindow().getDecorView(), a.getString(R.string.operationmanual_text)));
	}

	@Test
	public void backOnHomeAsksThenQuitClearsBothCachesAndLogsOut() {
		// Preset as logged in, so quitting can be seen to log out.
		prefs().edit().putBoolean("login.result", true).commit();
		// 1500 ms of looper time lets home load the recommend2 address, for which the check
		// through h.a() must then hold.
		Activity home = run.open(new Intent(ProgramRun.app(), HomeActivity.class), 1500);
		String recommend = WelraNix.getConfig().recommend2();
		assertTrue(h.a().a(recommend));

		// The first BACK only asks; cancel closes the dialog and keeps home open.
		run.press(home, KeyEvent.KEYCODE_BACK, 300);
		Dialog quit = ShadowDialog.getLatestDialog();
		assertTrue(quit.isShowing());
		quit.findViewById(R.id.exit_cancel).performClick();
		assertFalse(quit.isShowing());
		assertFalse(home.isFinishing());

		run.press(home, KeyEvent.KEYCODE_BACK, 300);
		// Quit finishes home, and the same check on recommend2 must now fail.
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_quit).performClick();
		ProgramRun.idle(300);
		assertTrue(home.isFinishing());
		assertFalse(h.a().a(recommend));
		run.endFinished();
		assertFalse(prefs().getBoolean("login.result", true));
	}

	/**
	 * After 3 s on the launcher, the splash must still be showing; DPAD_CENTER then moves on to
	 * home.
	 */
	private Activity launchToHome() {
		Activity screen = run.open(ProgramRun.launcherIntent(), 3000);
		assertTrue(screen instanceof LogoActivity);
		screen = run.press(screen, KeyEvent.KEYCODE_DPAD_CENTER, 300);
		assertTrue(screen instanceof HomeActivity);
		run.endFinished();
		return screen;
	}

	@Test
	public void aRunIsRecordedArchivedOnQuitAndSentAtTheNextStartTheStandInTakes() throws Exception {
		ProgramRun.online(true);
		Activity home = run.open(ProgramRun.launcherIntent(), 500);
		home = run.press(home, KeyEvent.KEYCODE_DPAD_CENTER, 500);
		run.endFinished();
		((ViewPager) home.findViewById(R.id.home_viewpager)).setCurrentItem(1);
		ProgramRun.idle(300);
		run.press(home, KeyEvent.KEYCODE_BACK, 300);
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_quit).performClick();
		run.endFinished();

		// Quitting archives the run's records as exactly one cache file named
		// digits-digits.analytics.
		File[] files = home.getCacheDir().listFiles((d, n) -> n.endsWith(".analytics"));
		assertEquals(1, files.length);
		assertTrue(files[0].getName().matches("\\d+-\\d+\\.analytics"));
		byte[] recorded = Files.readAllBytes(files[0].toPath());
		JSONArray records = new JSONArray(new String(recorded, "UTF-8"));
		assertEquals("boot", records.getJSONObject(0).getString("key"));
		assertEquals("onExitApplication", records.getJSONObject(records.length() - 1).getString("key"));
		String all = records.toString();
		// Each entry is matched as the text that follows "key":", so it checks a record's key and,
		// where given, the value written right after it.
		for (String key : new String[] {"onResume\",\"value\":\"SetupWizardActivity",
				"onPause\",\"value\":\"SetupWizardActivity", "onPageStart\",\"value\":\"RecommendFragment",
				"onPageEnd\",\"value\":\"RecommendFragment", "onPageStart\",\"value\":\"ClassifyFragment",
				"input_failure"}) {
			assertTrue(key, all.contains("\"key\":\"" + key));
		}

		// With the server down, the next start cannot send the archive, so the file must remain.
		server.stop();
		Activity logo = run.open(ProgramRun.launcherIntent(), 3000);
		assertTrue(logo instanceof LogoActivity);
		assertTrue(files[0].exists());
		// The server comes back on the stubs data and the same state root.
		server = StandInServer.start(8089, new File("stubs/standin/data"), state.getRoot());
		run.press(logo, KeyEvent.KEYCODE_DPAD_CENTER, 300);
		run.endFinished();

		launchToHome();
		// Sending happens after reaching home; waits up to 4 s for the file to be deleted.
		for (int i = 0; i < 40 && files[0].exists(); i++) {
			ProgramRun.idle(100);
		}
		assertFalse(files[0].exists());
		// The server stores what it received under statis/ with the same name ending in .json; the
		// bytes must be identical.
		File received = new File(state.getRoot(), "statis/" + files[0].getName().replace(".analytics", ".json"));
		assertArrayEquals(recorded, Files.readAllBytes(received.toPath()));
	}

	/**
	 * A connected Wi-Fi network for the connectivity shadow.
	 */
	private static NetworkInfo wifi() {
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED);
	}

	@Test
	public void networkIconShowsEthernetEachWifiLevelOrNone() {
		Activity home = run.open(new Intent(ProgramRun.app(), HomeActivity.class), 500);
		ImageView icon = home.findViewById(R.id.home_wifi);
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		WifiManager wm = (WifiManager) home.getSystemService(Context.WIFI_SERVICE);

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ProgramRun.idle(100);
		// An Ethernet network shows the Ethernet icon.
		assertEquals(R.drawable.home_ethnet_enable, shadowOf(icon.getDrawable()).getCreatedFromResId());

		shadowOf(cm).setActiveNetworkInfo(wifi());
		// Signal 0, 0.34, 0.67 and 1 must map to none and the three bar icons, in order.
		float[] signal = {0f, 0.34f, 0.67f, 1f};
		int[] levels = {R.drawable.wifi_none, R.drawable.wifi1, R.drawable.wifi2, R.drawable.wifi3};
		for (int i = 0; i < 4; i++) {
			WifiInfo info = ShadowWifiInfo.newInstance();
			// Each round sets a fresh WifiInfo with a BSSID as the connection info before setting
			// the signal level.
			shadowOf(info).setBSSID("02:00:00:00:00:01");
			shadowOf(wm).setConnectionInfo(info);
			ShadowWifiManager.setSignalLevelInPercent(signal[i]);
			home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			ProgramRun.idle(100);
			assertEquals(levels[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
			// An RSSI change broadcast alone must give the same icon as the connectivity
			// broadcast.
			home.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
			ProgramRun.idle(100);
			assertEquals(levels[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}

		// With no active network, the icon falls back to wifi_none.
		shadowOf(cm).setActiveNetworkInfo(null);
		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ProgramRun.idle(100);
		assertEquals(R.drawable.wifi_none, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
}
