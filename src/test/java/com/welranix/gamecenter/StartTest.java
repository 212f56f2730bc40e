/*
 * Checks the program's start on each path, from the launcher intent to HomeActivity. A first run
 * shows the setup wizard and clears the "startup.first" preference, and later runs show the
 * splash, which moves on to HomeActivity by itself. It also checks that a wizard touch starts Home
 * exactly once, that back on the splash stops its timed start, and that the home pager holds the
 * four tab fragments in order.
 */
package com.welranix.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.welranix.gamecenter.ui.ClassifyFragment;
import com.welranix.gamecenter.ui.DevicesFragment;
import com.welranix.gamecenter.ui.HomeActivity;
import com.welranix.gamecenter.ui.LogoActivity;
import com.welranix.gamecenter.ui.RecommendFragment;
import com.welranix.gamecenter.ui.SetupWizardActivity;
import com.welranix.gamecenter.ui.UserCenterFragmentNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/** The start: launcher intent → Welcome → first-run wizard or splash → HomeActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class StartTest extends ServerTestBase {
	@Test
	public void firstRunGoesThroughWizardThenSplashOnLaterRuns() {
		ProgramRun run = new ProgramRun(null);
		Activity screen = run.open(ProgramRun.launcherIntent(), 500);
		assertTrue(screen instanceof SetupWizardActivity);
		// One press of DPAD_CENTER takes the wizard straight to HomeActivity.
		screen = run.press(screen, KeyEvent.KEYCODE_DPAD_CENTER, 500);
		assertTrue(screen instanceof HomeActivity);
		assertFalse(ProgramRun.app().getSharedPreferences(ProgramRun.app().getPackageName(),
				Context.MODE_PRIVATE).getBoolean("startup.first", true));

		screen = run.open(ProgramRun.launcherIntent(), 500);
		assertTrue(screen instanceof LogoActivity);
		// The 3000 ms wait lets the splash move on by itself, so the last screen reached is
		// HomeActivity.
		screen = run.open(ProgramRun.launcherIntent(), 3000);
		assertTrue(run.reached.get(run.reached.size() - 1) instanceof HomeActivity);
	}

	@Test
	public void aWizardTouchOpensHomeOnceAndBackOnTheSplashOpensNothing() {
		ProgramRun run = new ProgramRun(null);
		ShadowApplication app = shadowOf(ProgramRun.app());
		Activity wizard = run.open(ProgramRun.launcherIntent(), 500);
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			// A full down, move, up sequence at (10, 10) on the image switcher.
			wizard.findViewById(R.id.setupwizard_imageswitch).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
		}
		assertEquals(HomeActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
		// A second poll finds nothing, so the touch started HomeActivity only once.
		assertNull(app.getNextStartedActivity());

		Activity logo = run.open(ProgramRun.launcherIntent(), 300);
		assertTrue(logo instanceof LogoActivity);
		run.press(logo, KeyEvent.KEYCODE_BACK, 100);
		assertTrue(logo.isFinishing());
		run.endFinished();
		// 3 seconds of idling is at least the wait given above for the splash's own start of Home,
		// which must not happen now that back finished it.
		ProgramRun.idle(3000);
		assertNull(app.getNextStartedActivity());
	}

	@Test
	public void homeHoldsTheFourTabs() {
		ProgramRun run = new ProgramRun(null);
		Activity home = run.open(new android.content.Intent(ProgramRun.app(), HomeActivity.class), 500);
		ViewPager pager = home.findViewById(R.id.home_viewpager);
		FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
		String[] titles = home.getResources().getStringArray(R.array.title_indicator);
		assertEquals(4, adapter.getCount());
		// Page titles come from the title_indicator array in the same order as the pages.
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], adapter.getPageTitle(i));
		}
		assertTrue(adapter.getItem(0) instanceof RecommendFragment);
		assertTrue(adapter.getItem(1) instanceof ClassifyFragment);
		assertTrue(adapter.getItem(2) instanceof DevicesFragment);
		assertTrue(adapter.getItem(3) instanceof UserCenterFragmentNew);
	}
}
