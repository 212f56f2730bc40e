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

	@After
	public void stopServer() {
		server.stop();
	}
}
