package com.welranix.gamecenter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.aj;
import com.android.volley.toolbox.h;
import com.android.volley.toolbox.o;
import com.welranix.gamecenter.download.DownloadManager;
import com.welranix.gamecenter.update.UpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Field;

import standin.server.StandInServer;

/**
 * Each test is a new process on a TV (ProgramRun.device), ended after it (ProgramRun.end), with the
 * stand-in server started at the address configure.json names, with fresh state.
 */
public abstract class ServerTestBase {
	@Rule
	public TemporaryFolder state = new TemporaryFolder();
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		freshSingletons();
		ProgramRun.device();
		server = StandInServer.start(8089, new File("stubs/standin/data"), state.getRoot());
	}

	/**
	 * Lets the main looper's pending work run first: Robolectric drops it between tests, and a
	 * dropped batch of volley's shared ImageLoader would keep later tests' images from arriving.
	 */
	@After
	public void stopServer() throws Exception {
		ProgramRun.idle(500);
		ProgramRun.end();
		server.stop();
	}

	/**
	 * The program's and the volley stand-ins' singletons, which Robolectric keeps from one test to
	 * the next, with the last test's requests still in flight (volley holds back a new GET of the
	 * same url until those end): each test gets new ones, as a new process would.
	 */
	private static void freshSingletons() throws Exception {
		Field instance = aj.class.getDeclaredField("sInstance");
		Field queue = aj.class.getDeclaredField("mQueue");
		instance.setAccessible(true);
		queue.setAccessible(true);
		if (instance.get(null) != null && queue.get(instance.get(null)) != null) {
			((RequestQueue) queue.get(instance.get(null))).stop();
		}
		for (Class<?> c : new Class<?>[] {aj.class, o.class, h.class, DownloadManager.class, UpdateManager.class}) {
			Field f = c.getDeclaredField(c.getName().startsWith("com.android") ? "sInstance" : "instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}
}
