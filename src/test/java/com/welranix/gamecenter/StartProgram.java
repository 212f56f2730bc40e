package com.welranix.gamecenter;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.welranix.gamecenter.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.server.StandInServer;

/**
 * The program's start on this machine (README): starts the stand-in server, launches the
 * launcher activity as the home screen would, follows each screen the program opens (pressing OK
 * where a screen waits for a key, as a user would) until HomeActivity, then opens the deep link
 * given as -Dlink=welranix://com.welranix.gamecenter/<type>?id=.. if any. Each screen reached, and
 * each of the home screen's four tabs, is written to target/screens/. -Dlaunches=2 launches the
 * program a second time (no first run). -Dstay=N keeps it running N seconds more, for a phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start(8089, new File("stubs/standin/data"),
				new File("target/standin-state"));
		try {
			ProgramRun.device();
			ProgramRun.online(true);
			ProgramRun run = new ProgramRun(new File("target/screens"));
			int launches = Integer.parseInt(System.getProperty("launches", "1"));
			for (int i = 0; i < launches; i++) {
				Activity screen = run.open(ProgramRun.launcherIntent(), 3000);
				for (int keys = 0; !(screen instanceof HomeActivity) && keys < 3; keys++) {
					screen = run.press(screen, KeyEvent.KEYCODE_DPAD_CENTER, 3000);
				}
				System.out.println("Reached " + screen.getClass().getSimpleName());
			}
			Activity home = run.reached.get(run.reached.size() - 1);
			ViewPager pager = home.findViewById(R.id.home_viewpager);
			for (int tab = 0; tab < 4; tab++) {
				pager.setCurrentItem(tab);
				ProgramRun.idle(2000);
				run.screenshot(home, "HomeActivity-tab" + tab);
			}
			String link = System.getProperty("link");
			if (link != null && !link.isEmpty()) {
				Activity screen = run.open(ProgramRun.deepLink(link), 3000);
				System.out.println("Reached " + screen.getClass().getSimpleName());
			}
			for (Activity a : run.reached) {
				System.out.println("Screen: " + a.getClass().getSimpleName());
			}
			long stay = System.currentTimeMillis() + 1000L * Integer.getInteger("stay", 0);
			while (System.currentTimeMillis() < stay) {
				ProgramRun.idle(100);
			}
		} finally {
			ProgramRun.end();
			server.stop();
		}
	}
}
