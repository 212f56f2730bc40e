/*
 * Drives the program's phone link from the test side: each Phone opens a socket to local port
 * 6666, writes one JSON command per line and collects every reply line on its own reader thread,
 * and the tests check the replies together with what the program then does (rows written through
 * cupboard, activities started, key events recorded, listener calls). Further tests register a
 * Bluetooth HID profile proxy and USB devices with Robolectric's shadows and read the controller
 * screen's cards back as joined text. Every Phone records itself in phones so that hangUp closes
 * it, and ServerTestBase sets the program up before each test.
 */
package com.welranix.gamecenter;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.welranix.gamecenter.data.Mine;
import com.welranix.gamecenter.download.DownloadManager;
import com.welranix.gamecenter.helper.BluetoothMonitor;
import com.welranix.gamecenter.helper.PackageHelper;
import com.welranix.gamecenter.helper.RemoteHelper;
import com.welranix.gamecenter.helper.RemoteListener;
import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.service.AdbManager;
import com.welranix.gamecenter.service.RemoteHelperService;
import com.welranix.gamecenter.ui.HomeActivity;
import com.welranix.gamecenter.ui.StartupActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import standin.plugin.KeyPluginService;

/** The phone remote helper (RemoteHelperService, its socket server on 6666, key events) and the controller screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class RemoteHelperTest extends ServerTestBase {
	private final List<Phone> phones = new ArrayList<>();

	@After
	public void hangUp() throws IOException {
		// A Phone is added here even when its test failed midway, so no socket is left open after
		// its test.
		for (Phone p : phones) {
			p.socket.close();
		}
	}

	/** The phone app: one JSON command per line out; replies and pushes read on a thread of its own. */
	class Phone {
		/**
		 * The link to the program; closing it makes the reader thread's readLine end, which queues
		 * the "EOF" marker.
		 */
		final Socket socket;
		final Writer out;
		/**
		 * Filled by the reader thread and drained by next on the test thread; LinkedBlockingQueue
		 * allows the two threads to use it together.
		 */
		final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

		Phone() throws IOException {
			// Throws IOException when nothing listens on the port yet, which the retry loop in
			// oneClientAtATimeAndEachCommandCode counts as a failed attempt.
			socket = new Socket("127.0.0.1", 6666);
			// Registered before the output stream is opened, so hangUp closes the socket even if
			// the next line throws.
			phones.add(this);
			out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
			// Queues each line as it arrives, so a push the program sends unasked waits in lines
			// until a next call reads it.
			Thread reader = new Thread(() -> {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
					for (String line; (line = in.readLine()) != null;) {
						lines.add(line);
					}
				} catch (IOException e) {
					// closed.
				}
				// Reached both at a normal end of stream and after an IOException, so next always
				// sees the marker once the link is gone.
				lines.add("EOF");
			});
			// A daemon thread, so a reader still blocked in readLine does not keep the JVM running
			// after the tests.
			reader.setDaemon(true);
			reader.start();
		}

		/**
		 * The newline ends the command and flush sends it at once; returning this lets calls
		 * chain, as in send("not json").send(...).
		 */
		Phone send(String line) throws IOException {
			out.write(line + "\n");
			out.flush();
			return this;
		}

		/** The next line with this cmd (others skipped), null once the TV has closed the link (cmd -1: wait for that). */
		JSONObject next(int cmd) throws Exception {
			// 200 rounds of 50 ms of idling, about 10 seconds, before it gives up with an
			// AssertionError.
			for (int i = 0; i < 200; i++) {
				for (String line; (line = lines.poll()) != null;) {
					// Nothing can follow the marker, because the reader thread has stopped.
					if (line.equals("EOF")) {
						return null;
					}
					JSONObject json = new JSONObject(line);
					if (json.getInt("cmd") == cmd) {
						return json;
					}
				}
				// Runs the main looper's pending work between drains, so that replies the program
				// posts there can be written and arrive.
				ProgramRun.idle(50);
			}
			throw new AssertionError("no cmd " + cmd);
		}
	}

	/**
	 * Returns the MINE_URI row whose id column equals id, or null while there is none, which is
	 * why the download tests check for null before reading is_installed.
	 */
	static Mine mine(long id) {
		return cupboard().withContext(ProgramRun.app()).query(GameContract.MINE_URI, Mine.class)
				.withSelection("id=?", String.valueOf(id)).get();
	}

	@Test
	public void phoneGetsGameListAsksDownloadAndHearsPushes() throws Exception {
		// ProgramRun.end stops the program, so the service must start again from the boot
		// broadcast before a Phone can connect.
		ProgramRun.end(); // the process ends: the TV's boot starts the helper service again
		ProgramRun.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Waiting for the service instance ensures the socket server is up before the Phone
		// connects.
		ProgramRun.until(() -> ProgramRun.service(RemoteHelperService.class) != null);
		Phone phone = new Phone();
		// Command 2 asks for a download of game 1. The reply, cmd 6, echoes id and name with
		// status 1, and the row then exists.
		phone.send("{\"cmd\":2,\"id\":1,\"name\":\"Iron Fist Arena\"}");
		JSONObject state = phone.next(6);
		assertEquals(1, state.getLong("id"));
		assertEquals("Iron Fist Arena", state.getString("name"));
		assertEquals(1, state.getInt("status"));
		assertEquals("Iron Fist Arena", mine(1).name); // DownloadManager.start put the row
		ProgramRun.until(() -> shadowOf(ProgramRun.app()).peekNextStartedActivity() != null); // the launcher is in front:
		assertEquals(Welcome.class.getName(), // the game center comes up
				shadowOf(ProgramRun.app()).getNextStartedActivity().getComponent().getClassName());

		// Command 1 is answered with cmd 1, whose gameList already holds game 1 as its first
		// entry.
		phone.send("{\"cmd\":1}");
		assertEquals(1, phone.next(1).getJSONArray("gameList").getJSONObject(0).getLong("id"));

		ProgramRun.until(() -> mine(1).is_installed == 2); // downloaded, the installer started
		// The install is reported by handing PACKAGE_ADDED straight to the receiver, using the
		// package name the finished download stored in the row; the phone is then told with a cmd
		// 2 push carrying id 1.
		new PackageChangeReceiver().onReceive(ProgramRun.app(),
				new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + mine(1).packageName)));
		assertEquals(1, phone.next(2).getLong("id"));
		PackageHelper.startGameById(ProgramRun.app(), 1);
		// Starting the game pushes cmd 5 carrying the game's name.
		JSONObject started = phone.next(5);
		assertEquals("Iron Fist Arena", started.getString("name"));
		// Ends the download of game 1 so that its task does not outlast the test.
		DownloadManager.getInstance().cancelById(1);
	}

	@Test
	public void aPhoneDownloadBeforeHomeGoesToTheInstallerAndTheStartGoesOn() throws Exception {
		ProgramRun run = new ProgramRun(null);
		// On a first run the launcher intent stops at the setup wizard, as StartTest shows.
		Activity wizard = run.open(ProgramRun.launcherIntent(), 500);
		// The download asked for while the wizard is up must not stop the wizard from going on to
		// HomeActivity.
		new Phone().send("{\"cmd\":2,\"id\":1,\"name\":\"Iron Fist Arena\"}");
		ProgramRun.until(() -> mine(1) != null && mine(1).is_installed == 2); // the installer started
		assertTrue(run.press(wizard, KeyEvent.KEYCODE_DPAD_CENTER, 500) instanceof HomeActivity);
		DownloadManager.getInstance().cancelById(1);
	}

	@Test
	public void aPhoneDownloadWhileNoTaskOfTheProgramIsListedBringsItUp() throws Exception {
		// a current Android lists only the caller's own tasks: none while only its service runs
		shadowOf((ActivityManager) ProgramRun.app().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.emptyList());
		// With no task listed, the request itself brings up Welcome, as in the boot test.
		new Phone().send("{\"cmd\":2,\"id\":1,\"name\":\"Iron Fist Arena\"}");
		ProgramRun.until(() -> shadowOf(ProgramRun.app()).peekNextStartedActivity() != null);
		assertEquals(Welcome.class.getName(),
				shadowOf(ProgramRun.app()).getNextStartedActivity().getComponent().getClassName());
		DownloadManager.getInstance().cancelById(1);
	}

	@Test
	public void oneClientAtATimeAndEachCommandCode() throws Exception {
		Phone phone = new Phone();
		phone.send("{\"cmd\":7}");
		// 0 while the default input method is not the helper's; after the setting below the same
		// command answers 1.
		assertEquals(0, phone.next(7).getInt("isDefaultIME"));
		assertNull(new Phone().next(-1)); // a second phone is closed at once

		// The value is a component name in the package/.Class form that DEFAULT_INPUT_METHOD
		// holds.
		Settings.Secure.putString(ProgramRun.app().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				"com.welranix.remotehelper/.RemoteInputMethod");
		phone.send("not json").send("{\"cmd\":7}"); // the malformed line is skipped, the link stays
		assertEquals(1, phone.next(7).getInt("isDefaultIME"));

		// a download whose server never answers stays in the list: 5 pauses it, 3 resumes it
		try (ServerSocket silent = new ServerSocket(0)) {
			Mine game = new Mine();
			game.id = 77;
			game.name = "Silent";
			game.url = "http://127.0.0.1:" + silent.getLocalPort() + "/silent.apk";
			cupboard().withContext(ProgramRun.app()).put(GameContract.MINE_URI, game);
			DownloadManager.getInstance().start(77);
			// Pausing is only asked for once the handler is active; otherwise cmd 5 could arrive
			// before there is anything to pause.
			ProgramRun.until(() -> DownloadManager.getInstance().isActiveHandler(77));
			phone.send("{\"cmd\":5,\"id\":77}");
			ProgramRun.until(() -> DownloadManager.getInstance().isPausedHandler(77));
			phone.send("{\"cmd\":3,\"id\":77}");
			ProgramRun.until(() -> DownloadManager.getInstance().isActiveHandler(77));
			DownloadManager.getInstance().cancelById(77);
		}

		phone.send("{\"cmd\":8}"); // the phone lets go: {"cmd":9}, then the link closes
		assertEquals(9, phone.next(9).getInt("cmd"));
		assertNull(phone.next(-1));
		// The slot frees some time after the close, so connecting is retried. Each failed
		// attempt's Phone still goes into phones for hangUp, and an AssertionError from next is an
		// Error, not caught here, so it fails the test.
		ProgramRun.until(() -> {
			try {
				return new Phone().send("{\"cmd\":7}").next(7) != null; // the place is free again
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void keyEventsGoHomeOrToTheSystemKeyPluginOverAdb() throws Exception {
		// events is static and keeps entries from earlier tests, so it is emptied before counting.
		KeyPluginService.events.clear();
		// Keys sent before the ADB link is up would find no connection to send them over, so the
		// test waits for it first.
		ProgramRun.until(() -> AdbManager.getInstance().isConnected());
		Phone phone = new Phone();
		// This key (code 1, type 0, source 3) leads to an activity start with CATEGORY_HOME.
		phone.send("{\"cmd\":0,\"keyCode\":1,\"keyType\":0,\"keySource\":3}");
		ProgramRun.until(() -> {
			Intent next = shadowOf(ProgramRun.app()).peekNextStartedActivity();
			return next != null && next.hasCategory(Intent.CATEGORY_HOME);
		});
		// This key (code 21, type 1, source 1) reaches the key plugin, which records it as the
		// pair [keyCode, keyType].
		phone.send("{\"cmd\":0,\"keyCode\":21,\"keyType\":1,\"keySource\":1}");
		ProgramRun.until(() -> KeyPluginService.events.size() == 1);
		assertEquals(21, KeyPluginService.events.get(0)[0]);
		assertEquals(1, KeyPluginService.events.get(0)[1]);

		ProgramRun.adbd.close(); // the daemon goes away: AdbManager reports it and lets go
		ProgramRun.until(() -> !AdbManager.getInstance().isConnected());
	}

	@Test
	public void boundHelperLearnsThePhoneAndDrivesDownloads() throws Exception {
		// A CopyOnWriteArrayList, so the until conditions can read it while the listener appends.
		List<Boolean> states = new CopyOnWriteArrayList<>();
		RemoteHelper helper = new RemoteHelper(ProgramRun.app());
		helper.setListener(new RemoteListener() {
			public void onDisconnected() {
				states.add(false);
			}

			public void onConnected() {
				states.add(true);
			}
		});
		helper.connect();
		ProgramRun.until(() -> states.size() == 1);
		// The first report after connect is disconnected, because no phone is linked yet.
		assertFalse(states.get(0));
		Phone phone = new Phone();
		// The new Phone produces a second report, connected.
		ProgramRun.until(() -> states.size() == 2 && states.get(1));
		phone.socket.close(); // a dropped phone is removed and the listener learns it
		ProgramRun.until(() -> states.size() == 3 && !states.get(2));

		helper.disconnect();
		// Counted after disconnect, so the count below shows that the early helper left no binding
		// behind.
		int bound = shadowOf(ProgramRun.app()).getBoundServiceConnections().size();
		RemoteHelper early = new RemoteHelper(ProgramRun.app());
		early.connect();
		// disconnect comes straight after connect, before the binding has completed.
		early.disconnect(); // before the bind is through: it is let go all the same
		assertEquals(bound, shadowOf(ProgramRun.app()).getBoundServiceConnections().size());
	}

	/** The HID host profile (4) as the Bluetooth stack hands it out, holding the connected devices. */
	public static class HidProfile implements BluetoothProfile {
		/**
		 * Handed out as the live list, so devices a test adds after registering the profile are
		 * seen on the next query.
		 */
		public final List<BluetoothDevice> connected = new ArrayList<>();

		public List<BluetoothDevice> getConnectedDevices() {
			return connected;
		}

		public List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] states) {
			return connected;
		}

		public int getConnectionState(BluetoothDevice device) {
			return STATE_CONNECTED;
		}

		public void onServiceConnected(IBinder service) {}

		public void onServiceDisconnected() {}

		public BluetoothAdapter getAdapter() {
			return BluetoothAdapter.getDefaultAdapter();
		}
	}

	/**
	 * Registers the profile as proxy for profile 4 on the default adapter and returns it, so a
	 * test can add devices later.
	 */
	static HidProfile hidProfile(BluetoothDevice... devices) {
		HidProfile hid = new HidProfile();
		hid.connected.addAll(Arrays.asList(devices));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(4, hid);
		return hid;
	}

	/**
	 * Builds a device with the given address, name and class, set through the shadow.
	 */
	static BluetoothDevice bt(String address, String name, int deviceClass) {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(name);
		shadowOf(device).setBluetoothClass(new BluetoothClass(deviceClass));
		return device;
	}

	/**
	 * Builds one configuration holding one interface per given class, in the order given and with
	 * no endpoints, and adds the device to the UsbManager shadow with permission granted.
	 */
	static void plugUsb(String name, int... interfaceClasses) {
		UsbConfiguration config = new UsbConfiguration(1, "config", 0, 0);
		UsbInterface[] interfaces = new UsbInterface[interfaceClasses.length];
		for (int i = 0; i < interfaces.length; i++) {
			interfaces[i] = new UsbInterface(i, 0, "if" + i, interfaceClasses[i], 0, 0);
			interfaces[i].setEndpoints(new UsbEndpoint[0]);
		}
		config.setInterfaces(interfaces);
		UsbDevice device = new UsbDevice.Builder(name, 1, 2, 0, 0, 0, "maker", "pad", "1.0",
				new UsbConfiguration[] {config}, "1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
					public String getSerial(String packageName) {
						return "1";
					}
				});
		shadowOf((UsbManager) ProgramRun.app().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
	}

	/** Each card's texts, joined by "|". */
	static List<String> cards(Activity screen) {
		// Each child of this container is one card.
		ViewGroup list = screen.findViewById(R.id.devicemanager_list);
		List<String> cards = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			cards.add(texts(list.getChildAt(i)));
		}
		return cards;
	}

	/**
	 * A TextView gives its text; a ViewGroup gives its children's texts, recursively, with "|"
	 * between them; any other view gives "". A card holding a title TextView "Connected" and a
	 * layout with a TextView "Pad One" gives "Connected|Pad One".
	 */
	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			// The bar is left out only while nothing has been appended, so an empty first child
			// adds no leading bar.
			out.append(out.length() > 0 ? "|" : "").append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out.toString();
	}

	@Test
	public void deviceScreenShowsEachControllerAndThePhoneOrThePrompt() throws Exception {
		// With no controller and no phone the screen shows a single card, the connect prompt.
		HidProfile hid = hidProfile();
		Activity screen = new ProgramRun(null).open(ProgramRun.deepLink("welranix://com.welranix.gamecenter/device"), 500);
		assertEquals(Arrays.asList(screen.getString(R.string.remotehandle_connect_text)), cards(screen));

		hid.connected.add(bt("00:11:22:33:44:55", "Pad One", 0x508));
		// The screen only learns of the new Bluetooth device through this broadcast.
		ProgramRun.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED));
		plugUsb("/dev/bus/usb/001/002", UsbConstants.USB_CLASS_HID);
		ProgramRun.app().sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
		ProgramRun.idle(100);
		String connected = screen.getString(R.string.remotehandle_connected_title) + "|";
		// The Bluetooth card comes before the USB one, and each card shows the connected title and
		// then the device name.
		assertEquals(Arrays.asList(connected + "Pad One", connected + "/dev/bus/usb/001/002"), cards(screen));

		new Phone();
		// The phone's card is added once the link is seen, as the third card.
		ProgramRun.until(() -> cards(screen).size() == 3);
		assertEquals(screen.getString(R.string.remotehelper_connected_text), cards(screen).get(2));
		View first = ((ViewGroup) screen.findViewById(R.id.devicemanager_list)).getChildAt(0);
		assertTrue(first.isFocused());
		// The first card holds the focus and shows a ScaleAnimation.
		assertTrue(first.getAnimation() instanceof ScaleAnimation);
	}

	@Test
	public void backClosesTheControllersScreenOnItsOnlyCardOrOnTheFifthScrolledIntoView() {
		ProgramRun run = new ProgramRun(null);
		Activity home = run.open(new Intent(ProgramRun.app(), HomeActivity.class), 300);
		ViewGroup metro = (ViewGroup) HomeScreensTest.tab(home, 3).getView().findViewById(R.id.metrolayout);
		ProgramRun.until(() -> metro.getChildCount() == 6);
		// Only two rounds run: no pads, then five.
		for (int pads = 0; pads <= 5; pads += 5) {
			HidProfile hid = hidProfile(); // the last screen closed its proxy
			for (int i = 0; i < pads; i++) {
				// The addresses run from 00:00:00:00:00:00 to 00:00:00:00:00:04.
				hid.connected.add(bt("00:00:00:00:00:0" + i, "Pad " + i, 0x508));
			}
			// The third tile of the last tab's metro layout opens the controllers screen, which
			// the next line opens from the started intent.
			metro.getChildAt(2).performClick(); // the controllers card
			ProgramRun.idle(100);
			Activity screen = run.open(shadowOf(ProgramRun.app()).getNextStartedActivity(), 300);
			// pads - 1 presses of RIGHT move the focus from the first card to the last; with no
			// pads there are none.
			for (int i = 1; i < pads; i++) {
				run.press(screen, KeyEvent.KEYCODE_DPAD_RIGHT, 300);
			}
			ViewGroup list = screen.findViewById(R.id.devicemanager_list);
			View last = list.getChildAt(list.getChildCount() - 1);
			View row = (View) list.getParent();
			// With no pads the list still holds one card, the prompt, hence max(pads, 1).
			assertEquals(Math.max(pads, 1), list.getChildCount());
			assertTrue(last.isFocused());
			// The last card lies wholly inside the visible window of its scrolled parent, from
			// scrollX to scrollX plus width.
			assertTrue(last.getLeft() >= row.getScrollX() && last.getRight() <= row.getScrollX() + row.getWidth());
			run.press(screen, KeyEvent.KEYCODE_BACK, 100);
			assertTrue(screen.isFinishing());
			// Clears the finished screen before the next round opens a new one.
			run.endFinished();
		}
	}

	@Test
	public void onlyPeripheralOrToyBluetoothAndUsbWithHidFirstCount() {
		hidProfile(bt("00:00:00:00:00:01", "Keyboard", 0x540), bt("00:00:00:00:00:02", "Toy car", 0x808),
				bt("00:00:00:00:00:03", "Camera", 0x620), bt("00:00:00:00:00:04", "Phone", 0x20C));
		plugUsb("hid", UsbConstants.USB_CLASS_HID);
		plugUsb("storage", UsbConstants.USB_CLASS_MASS_STORAGE);
		// The HID class is the second interface here, and this device is left out of the expected
		// list below.
		plugUsb("hid-second", UsbConstants.USB_CLASS_MASS_STORAGE, UsbConstants.USB_CLASS_HID);
		List<String> seen = new ArrayList<>();
		BluetoothMonitor monitor = new BluetoothMonitor(ProgramRun.app());
		monitor.setListener((bluetooth, usb) -> {
			// Clearing on each call keeps only the latest report.
			seen.clear();
			bluetooth.forEach(d -> seen.add(d.getName()));
			usb.forEach(d -> seen.add(d.getDeviceName()));
		});
		monitor.start();
		// The assertion comes right after start with no wait, so the listener must already have
		// been called during start. Only the first two Bluetooth devices and the USB device named
		// "hid" are expected.
		assertEquals(Arrays.asList("Keyboard", "Toy car", "hid"), seen);
		monitor.stop();
	}

	@Test
	public void startupPromptTurnsConnectedAndItsButtonStartsTheGame() throws Exception {
		Mine game = new Mine();
		game.id = 3;
		game.name = "Boxing Ring";
		game.packageName = "com.standin.games.boxingring";
		cupboard().withContext(ProgramRun.app()).put(GameContract.MINE_URI, game);
		// The screen gets the game through the ID and NAME extras; ID must be a long, as the row's
		// id.
		Intent intent = new Intent(ProgramRun.app(), StartupActivity.class).putExtra("ID", 3L).putExtra("NAME", "Boxing Ring");
		Activity screen = new ProgramRun(null).open(intent, 500);
		TextView text = screen.findViewById(R.id.startup_notification_text);
		// The prompt's text is formatted with the game's name.
		assertEquals(screen.getString(R.string.remote_helper_connect_notification, "Boxing Ring"), text.getText().toString());

		new Phone();
		String connected = screen.getString(R.string.remote_helper_connected_notification, "Boxing Ring");
		// The same view switches to the connected text once the phone links.
		ProgramRun.until(() -> text.getText().toString().equals(connected));
		screen.findViewById(R.id.startup_start).performClick();
		// The start button starts an activity of the game's package.
		assertEquals("com.standin.games.boxingring", shadowOf(ProgramRun.app()).getNextStartedActivity().getPackage());
	}
}
