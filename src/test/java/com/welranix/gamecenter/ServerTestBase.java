package com.welranix.gamecenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;

import standin.server.StandInServer;

/** Starts the stand-in server at the address configure.json names, with fresh state, per test. */
public abstract class ServerTestBase {
	@Rule
	public TemporaryFolder state = new TemporaryFolder();
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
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
}
