package com.welranix.gamecenter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.aj;
import com.android.volley.toolbox.h;
import com.android.volley.toolbox.o;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Field;

import standin.server.StandInServer;

/** Starts the stand-in server at the address configure.json names, with fresh state, per test. */
public abstract class ServerTestBase {
	@Rule
	public TemporaryFolder state = new TemporaryFolder();
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		freshVolley();
		server = StandInServer.start(8089, new File("stubs/standin/data"), state.getRoot());
	}

	/**
	 * Lets the main looper's pending work run first: Robolectric drops it between tests, and a
	 * dropped batch of volley's shared ImageLoader would keep later tests' images from arriving.
	 */
	@After
	public void stopServer() {
		ProgramRun.idle(500);
		server.stop();
	}

	/**
	 * The volley stand-ins are process singletons, which Robolectric keeps from one test to the
	 * next, with the last test's requests still in flight (volley holds back a new GET of the same
	 * url until those end): each test gets new ones.
	 */
	private static void freshVolley() throws Exception {
		Field instance = aj.class.getDeclaredField("sInstance");
		Field queue = aj.class.getDeclaredField("mQueue");
		instance.setAccessible(true);
		queue.setAccessible(true);
		if (instance.get(null) != null && queue.get(instance.get(null)) != null) {
			((RequestQueue) queue.get(instance.get(null))).stop();
		}
		for (Class<?> c : new Class<?>[] {aj.class, o.class, h.class}) {
			Field f = c.getDeclaredField("sInstance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}
}
