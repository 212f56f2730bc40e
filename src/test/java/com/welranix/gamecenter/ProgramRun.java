package com.welranix.gamecenter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import com.welranix.gamecenter.download.DownloadManager;
import com.welranix.gamecenter.provider.GameContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Stream;

import standin.adb.AdbDaemon;
import standin.plugin.KeyPluginService;

/**
 * Runs the program under Robolectric as the system would: launches an activity by its intent,
 * lets the main looper and the background threads run, and follows each activity the program
 * itself starts, and each service it starts or binds. Shared by the start (StartProgram) and the
 * tests.
 */
public class ProgramRun {
	static final String PLUGIN_BIND = "com.welranix.remoteservice.bind";
	static final ComponentName LAUNCHER = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
	/** The program's running services (and the key plugin's), by class name: one process's. */
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private static int startId;
	static AdbDaemon adbd;
	public final List<Activity> reached = new ArrayList<>();
	private final Map<String, ActivityController<? extends Activity>> running = new HashMap<>();
	private final File screens;

	public ProgramRun(File screens) {
		this.screens = screens;
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The launcher intent, as the home screen sends it. */
	public static Intent launcherIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(app().getPackageName());
		return intent;
	}

	public static Intent deepLink(String uri) {
		return new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri));
	}

	/**
	 * What a TV box has from its process start and Robolectric lacks: keys rather than touch,
	 * emulated storage with free space, the manifest's provider created and its permissions granted
	 * (the network: online), the running-task list, the outside programs the TV has (the system key
	 * plugin, installed for its bind action, and the adb daemon), and the services the program
	 * started at its start. The storage is the folder the program's folder names point to (fixed
	 * when their classes load), emptied, with the app folder the start makes.
	 */
	public static void device() throws Exception {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		Path storage = new File(DownloadManager.DOWNLOAD_DIR).getParentFile().getParentFile().toPath();
		try (Stream<Path> old = Files.walk(storage)) {
			old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(storage));
		ShadowEnvironment.setIsExternalStorageEmulated(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		((WelraNix) app()).createAppDirectory();
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		app().getContentResolver().acquireContentProviderClient(GameContract.MINE_URI).release();
		shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT);
		Tasks.top(LAUNCHER);
		app().registerActivityLifecycleCallbacks(new Tasks());
		services.clear();
		ComponentName plugin = new ComponentName("com.welranix.remotehelper", KeyPluginService.class.getName());
		shadowOf(app().getPackageManager()).addServiceIfNotPresent(plugin);
		shadowOf(app().getPackageManager()).addIntentFilterForService(plugin, new IntentFilter(PLUGIN_BIND));
		ServiceController<KeyPluginService> pluginService = Robolectric.buildService(KeyPluginService.class).create();
		services.put(plugin.getClassName(), pluginService);
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent(PLUGIN_BIND), plugin,
				remote(pluginService.get().onBind(new Intent(PLUGIN_BIND))));
		adbd = new AdbDaemon();
		services();
	}

	/** The binder as another process sees it: no local interface, every call a transaction. */
	static IBinder remote(IBinder local) {
		return new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return local.transact(code, data, reply, flags);
			}
		};
	}

	/**
	 * Does what Android does with the program's service requests: a service is created at its first
	 * start (or bind) and handed each start intent, a bind by the same intent reaches it, and a
	 * stopped one is destroyed. Robolectric only records them, a bind among the starts.
	 */
	static void services() {
		for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null;) {
			ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
			ServiceController<? extends Service> service = services.get(info.serviceInfo.name);
			if (service == null) {
				try {
					service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent).create();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				services.put(info.serviceInfo.name, service);
				shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
						new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), service.get().onBind(intent));
			}
			service.withIntent(intent).startCommand(0, ++startId);
		}
		for (Intent intent; (intent = shadowOf(app()).getNextStoppedService()) != null;) {
			ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
			if (service != null) {
				service.destroy();
			}
		}
	}

	/** The running service of that class, null if none runs. */
	@SuppressWarnings("unchecked")
	static <T extends Service> T service(Class<T> cls) {
		ServiceController<? extends Service> service = services.get(cls.getName());
		return service == null ? null : (T) service.get();
	}

	/**
	 * Ends the process: its services are destroyed (the phone's port and the receivers let go), and
	 * the adb daemon with it, so that the next test's device starts its own.
	 */
	public static void end() throws java.io.IOException {
		for (ServiceController<? extends Service> service : services.values()) {
			service.destroy();
		}
		services.clear();
		adbd.close();
		released(5555);
		released(6666);
	}

	/**
	 * Waits until the port is free, as after a real process end: a listener closed while its thread
	 * waits in accept lets go of the port only once that thread has woken.
	 */
	static void released(int port) throws IOException {
		for (long end = System.currentTimeMillis() + 5000;; LockSupport.parkNanos(10_000_000)) {
			try (ServerSocket probe = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
				return;
			} catch (BindException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
			}
		}
	}

	/** The running-task list as a TV reports it: the program's screen while it is in front, else the launcher. */
	static class Tasks implements Application.ActivityLifecycleCallbacks {
		static void top(ComponentName top) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = top;
			shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		}

		public void onActivityResumed(Activity activity) {
			top(activity.getComponentName());
		}

		public void onActivityPaused(Activity activity) {
			top(LAUNCHER);
		}

		public void onActivityCreated(Activity activity, Bundle state) {}

		public void onActivityStarted(Activity activity) {}

		public void onActivityStopped(Activity activity) {}

		public void onActivitySaveInstanceState(Activity activity, Bundle state) {}

		public void onActivityDestroyed(Activity activity) {}
	}

	/** Puts the Wi-Fi connection up or down (Robolectric starts with it down, as if offline). */
	public static void online(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected);
		shadowOf(cm).setActiveNetworkInfo(connected ? wifi : null); // null forgets every network
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
	}

	/**
	 * Lets the main looper (and the clock) run for ms, with real time for background threads; the
	 * services the program asks for meanwhile are run.
	 */
	public static void idle(long ms) {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			services();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		services();
	}

	/**
	 * Idles until the condition holds, for 45 s at most, and fails if it never does: under
	 * Robolectric a list's bulk insert, yielding to the MineSyncTask queries, can wait out SQLite's
	 * 30 s connection-pool timeout.
	 */
	public static void until(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 45000;
		boolean met;
		while (!(met = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
			idle(100);
		}
		org.junit.Assert.assertTrue(met);
	}

	/** Opens the activity the intent resolves to and follows what it starts, until one stays. */
	public Activity open(Intent intent, long settleMs) {
		Activity current = start(intent, settleMs);
		Intent next;
		while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
			current = start(next, settleMs);
		}
		return current;
	}

	/** Sends a key press to the activity, then follows what it starts. */
	public Activity press(Activity activity, int keyCode, long settleMs) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle(settleMs);
		Intent next = shadowOf(app()).getNextStartedActivity();
		return next == null ? activity : open(next, settleMs);
	}

	/**
	 * Starts the program's screen the intent names; another program's intent (the package installer,
	 * the launcher, a game) goes to the system, as on the TV: it is printed, and the screen in front
	 * stays. An intent for one of the program's own screens that resolves to none fails.
	 */
	private Activity start(Intent intent, long settleMs) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
			component = info == null ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		String own = app().getPackageName();
		if (component == null || !component.getPackageName().equals(own)) {
			if (component == null && (own.equals(intent.getPackage()) || intent.getData() != null
					&& own.equals(intent.getData().getHost()))) {
				throw new IllegalStateException("No activity for " + intent);
			}
			System.out.println("To the system: " + intent);
			idle(settleMs);
			return reached.get(reached.size() - 1);
		}
		String name = component.getClassName();
		ActivityController<? extends Activity> controller = running.get(name);
		if (controller != null && !controller.get().isFinishing()) {
			controller.newIntent(intent).resume();
		} else {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
				controller = Robolectric.buildActivity(cls, intent).setup();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			running.put(name, controller);
		}
		idle(settleMs);
		Activity activity = controller.get();
		reached.add(activity);
		screenshot(activity);
		return activity;
	}

	/** Ends each activity that has finished, as the system does after finish(). */
	public void endFinished() {
		for (ActivityController<? extends Activity> controller : running.values()) {
			if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
		idle(0);
	}

	/** Writes a PNG of the activity's window to the screens folder, if one was given. */
	public void screenshot(Activity activity) {
		screenshot(activity, activity.getClass().getSimpleName());
	}

	/** The same, named after the count of screens reached and the label. */
	public void screenshot(Activity activity, String label) {
		if (screens == null) {
			return;
		}
		View v = activity.getWindow().getDecorView().getRootView();
		if (v.getWidth() == 0 || v.getHeight() == 0) {
			return;
		}
		screens.mkdirs();
		Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bm));
		File file = new File(screens, reached.size() + "-" + label + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
