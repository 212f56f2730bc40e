/*
 * Runs a splash screen. An ImageSwitcher shows a provider-supplied boot picture of type "1" while
 * the current time lies inside its begin and end window, and otherwise the bundled banner.
 * onCreate posts ACTIVITY_LOGO to LogoHandler after 2500 ms and drops local game rows whose
 * package has vanished. A non-Back key, once isLogo is false, or a touch while the start text is
 * visible, opens HomeActivity and finishes the splash. onDestroy clears pending handler messages.
 */
package com.welranix.gamecenter.ui;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welranix.analytics.AnalyticsFacade;
import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.R;
import com.welranix.gamecenter.data.BootPicture;
import com.welranix.gamecenter.data.Mine;
import com.welranix.gamecenter.helper.PackageHelper;
import com.welranix.gamecenter.provider.BootPictureContract;
import com.welranix.gamecenter.provider.GameContract;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

@ContentView(R.layout.activity_logo)
public class LogoActivity extends BaseActivity implements View.OnTouchListener,
		ViewSwitcher.ViewFactory {

	/**
	 * Message codes for mHandler; onCreate sends only ACTIVITY_LOGO.
	 */
	static final int ACTIVITY_LOGO = 1;
	static final int ACTIVITY_POPULAR = 2;
	static final int ACTIVITY_START = 3;

	/**
	 * While true, onKeyDown ignores every key except for passing it to super.
	 */
	boolean isLogo = true;

	@ViewInject(R.id.logo_imageswitch)
	ImageSwitcher mImageSwitcher;

	@ViewInject(R.id.logo_start_text)
	TextView mLogoStartView;

	Handler mHandler = new LogoHandler(this);

	SimpleImageLoadingListener mImageListener = new LogoImageLoadListener(
			LogoActivity.this);

	/**
	 * The static form can start home from any Context; the instance form uses this activity.
	 */
	public static void actionHomeActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, HomeActivity.class);
		context.startActivity(intent);
	}

	public void actionHomeActivity() {
		startActivity(new Intent(this, HomeActivity.class));
	}

	/**
	 * Returns the type "1" picture's URL only inside its time window, and "" when there is no row
	 * or the window is not current. The stored times are seconds, scaled to milliseconds. For
	 * beginTime 1000 and endTime 2000, only clock values strictly between 1,000,000 and 2,000,000
	 * ms return the URL.
	 */
	public String getBootUrl() {
		String[] selectionArgs = { String.valueOf(1) };
		BootPicture picture = cupboard()
				.withContext(WelraNix.getContext())
				.query(BootPictureContract.CONTENT_URI, BootPicture.class)
				.withSelection("type=?", selectionArgs)
				.get();
		long time = System.currentTimeMillis();
		if (picture == null) {
			return "";
		}
		// The long literal keeps the multiplication in long arithmetic; both bounds are exclusive.
		if (time < picture.endTime * 1000L
				&& time > picture.beginTime * 1000L)
			return picture.url;
		else
			return "";
	}

	/**
	 * Same window check as getBootUrl, applied to the type "2" picture.
	 */
	public String getRecommendUrl() {
		String[] selectionArgs = { String.valueOf(2) };
		BootPicture picture = cupboard()
				.withContext(WelraNix.getContext())
				.query(BootPictureContract.CONTENT_URI, BootPicture.class)
				.withSelection("type=?", selectionArgs)
				.get();
		long time = System.currentTimeMillis();
		if (picture == null) {
			return "";
		}
		if (time < picture.endTime * 1000L
				&& time > picture.beginTime * 1000L)
			return picture.url;
		else
			return "";
	}

	@Override
	public View makeView() {
		ImageView view = new ImageView(this);
		view.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		com.android.volley.toolbox.aj.a().d();
		// The factory must be set before any image is loaded, because the switcher needs its views
		// to show one.
		mImageSwitcher.setFactory(this);
		mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));
		mImageSwitcher.setBackgroundColor(Color.BLACK);
		mImageSwitcher.setOnTouchListener(this);

		String bootUrl = getBootUrl();
		if (!TextUtils.isEmpty(bootUrl)) {
			ImageLoader.getInstance().loadImage(bootUrl, mImageListener);
		} else {
			ImageLoader.getInstance()
					.loadImage("drawable://" + R.drawable.activity_home_banner,
							mImageListener);
		}
		// After 2500 ms, LogoHandler receives ACTIVITY_LOGO; onDestroy removes it if the activity
		// ends first.
		mHandler.sendEmptyMessageDelayed(ACTIVITY_LOGO, 2500);

		// Runs before onCreate returns, so stale rows are gone before any later screen reads the
		// game list.
		verifyLocalGames();

		com.c.a.f.c(WelraNix.getContext());

		AnalyticsFacade.flushPendingEvents(WelraNix.getContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash left before its time opens nothing.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes straight to super; any other key opens home only after isLogo becomes
		// false.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			if (!isLogo) {
				LogoActivity.actionHomeActivity(LogoActivity.this);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch's down event is consumed only when the start text is visible; it opens home once
		// per gesture. Otherwise returning false lets the event pass on.
		if (event.getAction() == MotionEvent.ACTION_DOWN && mLogoStartView.getVisibility() == View.VISIBLE) {
			actionHomeActivity();
			finish();
			return true;
		}
		return false;
	}

	/**
	 * Reads every Mine row and deletes each one marked installed (state 1) whose package the
	 * device no longer has. Rows in other states are kept even if their package is missing.
	 */
	public void verifyLocalGames() {
		List<Mine> list = cupboard()
				.withContext(getApplicationContext())
				.query(GameContract.MINE_URI, Mine.class)
				.list();
		// drop installed entries whose package is no longer on the device
		for (Mine mine : list) {
			if (mine.is_installed == 1) {
				if (!PackageHelper.isPackageInstalled(this, mine.packageName)) {
					// Deletes by the entity itself, so the row matched is the one this object was
					// read from.
					cupboard()
					.withContext(getApplicationContext())
					.delete(GameContract.MINE_URI, mine);
				}
			}
		}
	}
}
