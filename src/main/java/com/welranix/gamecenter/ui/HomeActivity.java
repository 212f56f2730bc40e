/*
 * Runs the home screen: a ViewPager of tab fragments with a TabPageIndicator, plus dialogs for
 * resuming unfinished downloads, installing updates and quitting. onCreate sends the bootstrap,
 * logo, update-check and pending-download requests only when the network is up, then builds the
 * pager in initView and starts DownloadService; onDestroy cancels all downloads and stops that
 * service. mFragments, mCurrentFragment, mIndicatorArray and mScroller are package-visible state
 * that TabPageChangeListener and TabPageIndicatorAdapter read and write. onResume and onPause pair
 * the network monitor and download listener so they are registered only while the screen is in the
 * foreground.
 */
package com.welranix.gamecenter.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.request.cache.core.RequestManager;
import com.welranix.analytics.AnalyticsFacade;
import com.welranix.gamecenter.R;
import com.welranix.gamecenter.api.ApiClient;
import com.welranix.gamecenter.api.ResultCallback;
import com.welranix.gamecenter.update.UpdateListener;
import com.welranix.gamecenter.data.UpdateInfo;
import com.welranix.gamecenter.download.DownloadEventHandler;
import com.welranix.gamecenter.download.DownloadManager;
import com.welranix.gamecenter.download.DownloadService;
import com.welranix.gamecenter.helper.DeviceUtils;
import com.welranix.gamecenter.helper.NetworkMonitor;
import com.welranix.gamecenter.helper.PackageHelper;
import com.welranix.gamecenter.helper.WifiEventListener;
import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.widget.FixedDurationScroller;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
@ContentView(R.layout.activity_home)
/**
 *	主界面除游戏详情外其它都在此显示
 */
public class HomeActivity extends BaseActivity {
	/**
	 * Page-change duration for the tab ViewPager; TabPageChangeListener restores it after a tab is
	 * selected.
	 */
	static final int INDICATOR_SCROLLER_DURATION = 1000;
	@ViewInject(R.id.tab_cursor)
	private ImageView mCursorView;
	@ViewInject(R.id.home_viewpager)
	private ViewPager mViewPager;
	@ViewInject(R.id.indicator)
	private TabPageIndicator mIndicator;
	@ViewInject(R.id.home_download)
	private ImageView mDownloadView;
	@ViewInject(R.id.home_wifi)
	ImageView mWifiView;
	@ViewInject(R.id.home_container)
	private View mBgView;

	/**
	 * Backing list for TabPageIndicatorAdapter; the list index is the page position, so the order
	 * of adds in initView fixes the tab order.
	 */
	List<BaseFragment> mFragments = new ArrayList<BaseFragment>();
	/**
	 * Tab titles, read by TabPageIndicatorAdapter.getPageTitle modulo the array length.
	 */
	String[] mIndicatorArray;
	private FragmentPagerAdapter mAdapter;
	private Intent mDownloadServiceIntent;
	UpdateDialog mDownloadUpdateDialog = null;
	UpdateDialog mUpdateDialog = null;
	AlertDialog mDownloadDialog = null;
	QuitDialog mQuitDialog = null;
	/**
	 * Set by setViewPagerScroller; onNewIntent drops its duration to 1 so an intent-driven tab
	 * jump looks instant, and TabPageChangeListener restores the normal duration on the next
	 * selection.
	 */
	FixedDurationScroller mScroller;
	BaseFragment mCurrentFragment;

	/**
	 * Non-null only when the activity is recreated; it decides whether tab fragments are built
	 * fresh or looked up by tag.
	 */
	private Bundle mSavedInstanceState;
	/**
	 * Signal icons ordered from no signal at index 0 to the strongest at index 3.
	 */
	int[] mWifiSignal = { R.drawable.wifi_none, R.drawable.wifi1,
			R.drawable.wifi2, R.drawable.wifi3 };

	/**
	 * A new monitor is created and registered in each onResume and unregistered in onPause.
	 */
	NetworkMonitor mConnectionTracker;
	boolean isResumed = false;

	UpdateListener mUpdateDownloadCallback = new HomeDownloadCallback(this);

	private ResultCallback<String> mCheckUpdateCallback = new HomeUpdateCheckCallback(
			this);

	private WifiEventListener mConnectionCallback = new HomeWifiStateListener(
			this);

	private DownloadEventHandler mDownloadCallback = new HomeDownloadTaskListener(
			this);

	/**
	 * 检测设备是否网络连通
	 * 
	 * @return true为网络联通，false为断开
	 */
	private boolean checkNetwork() {
		return DeviceUtils.isNetworkConnected(this);
	}

	/**
	 * 获取指定位置的Fragment
	 */
	private BaseFragment getFragment(int position) {
		// On a fresh start the adapter returns the list entry; after recreation the
		// FragmentManager has already restored the fragments, so each is found by the tag the
		// pager gave it.
		return (mSavedInstanceState == null) ? (BaseFragment) mAdapter
				.getItem(position) : (BaseFragment) getSupportFragmentManager()
				.findFragmentByTag(getFragmentTag(position));
	}

	private String getFragmentTag(int position) {
		// Matches the tag FragmentPagerAdapter gives the fragments it adds, built from the pager
		// view id and the item id, which TabPageIndicatorAdapter makes equal to the position.
		return "android:switcher:" + R.id.home_viewpager + ":" + position;
	}

	// 向服务务器发送设备ID
	private void postBootStrap() {
		// Sends the Wi-Fi MAC, Ethernet MAC and version code; the null argument in the callback
		// position means no response is handled here.
		ApiClient.requestBootstrap(this, null, DeviceUtils.getWifiMac(this),
				DeviceUtils.getEthernetMac(),
				PackageHelper.getVersionCode(this, getPackageName()));
	}

	private void recordIME() {
		String defaultIME = Settings.Secure.getString(
				HomeActivity.this.getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		// A null setting, meaning no default input method is recorded, also counts as a failure.
		if ((defaultIME != null) && defaultIME.contains("com.welranix")) {
			AnalyticsFacade.recordEvent(HomeActivity.this, "input_success",
					null);
		} else {
			AnalyticsFacade.recordEvent(HomeActivity.this, "input_failure",
					null);
		}
	}

	// 请求logo图片
	private void requestLogoBitmap() {
		ApiClient.requestBootRecommend(this, new HomeEmptyCallback(this));
	}

	// 检查未安装完成的下载，提示是否继续
	public void handleCheckDownload() {
		Cursor cursor = getContentResolver().query(GameContract.MINE_URI, null,
				"is_installed=0", null, null);
		// The dialog appears only when at least one row is not installed; that row count is
		// inserted into the message.
		if ((cursor != null) && (cursor.getCount() > 0)) {
			int count = cursor.getCount();
			mDownloadDialog = new UpdateDialog(this, R.style.PopupDialog)
					.setTitleRes(R.string.popup_check_title)
					.setMessage(
							getResources().getString(
									R.string.popup_check_message, count))
					.setContinueButton(R.string.popup_check_left,
							new HomeContinueDownloadListener(this))
					.setQuitButton(R.string.popup_check_right,
							new HomeDownloadDismissListener(this));

			mDownloadDialog.show();
		}
		// The cursor is closed whether or not the dialog was shown.
		if (cursor != null) {
			cursor.close();
		}
	}

	// 继续下载所有安装未完成的游戏
	public void handleContinueDownload() {
		// 下落开始的游戏继续下载
		Cursor cursor = getContentResolver().query(GameContract.MINE_URI, null,
				"is_installed=0", null, null);
		// Starts a download for each not-installed row, using its id column.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			long id = cursor.getLong(cursor.getColumnIndex("id"));
			DownloadManager.getInstance().start(id);
			cursor.moveToNext();
		}
		cursor.close();
	}

	// 发送节目更新通知
	public void handleDownloadedUpdateNotify(UpdateInfo updateInfo) {
		// Unlike handleUpdateNotify, the continue button here installs the update described by
		// updateInfo.
		mUpdateDialog = new UpdateDialog(this, R.style.PopupDialog)
				.setTitleRes(R.string.popup_checkupdate_title)
				.setUpdateMessage(updateInfo.description)
				.setContinueButton(R.string.popup_checkupdate_left,
						new HomeInstallListener(this, updateInfo))
				.setQuitButton(R.string.popup_checkupdate_right,
						new HomeUpdateDismissListener(this));

		mUpdateDialog.show();
	}

	public void handleLogout() {
		SharedPreferences settings = getSharedPreferences(getPackageName(),
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Clears the login flag in the preferences file named after the package; commit writes
		// synchronously.
		editor.putBoolean("login.result", false);
		editor.commit();
	}

	@Override
	public void handlePackageChanged(Context context, Intent intent) {
		// HomeActivity对该事件不处理
	}

	// 退出事件处理
	public void handleQuit() {
		mQuitDialog = new QuitDialog(this);
		mQuitDialog.setOnCancelListener(new HomeQuitCancelListener(this));
		// Three separate exits: dismissing the dialog (onCancel), the quit button and the cancel
		// button.
		mQuitDialog.setQuitListener(new HomeQuitConfirmListener(this));
		mQuitDialog.setCancelListener(new HomeQuitDismissListener(this));
		mQuitDialog.show();
	}

	// 发送节目更新下载通知
	public void handleUpdateNotify(UpdateInfo updateInfo) {
		mDownloadUpdateDialog = new UpdateDialog(this, R.style.PopupDialog)
				.setTitleRes(R.string.popup_checkupdate_title)
				.setUpdateMessage(updateInfo.description)
				.setContinueButton(R.string.popup_checkupdate_left,
						new HomeDownloadUpdateListener(this, updateInfo))
				.setQuitButton(R.string.popup_right,
						new HomeDownloadExitListener(this));
		// Dismissing this dialog gets its own listener, separate from the quit button.
		mDownloadUpdateDialog.setOnCancelListener(new HomeDownloadCancelListener(
				this));
		mDownloadUpdateDialog.show();
	}

	// 初始化所有元素
	public void initView() {
		// 设置viewpager和它对应的indicator
		mIndicatorArray = getResources().getStringArray(R.array.title_indicator);
		// The adapter reads mFragments only when the pager asks, so it can be created before the
		// list is filled.
		mAdapter = new TabPageIndicatorAdapter(this, getSupportFragmentManager());
		if (mSavedInstanceState == null) {
			mFragments.add(new RecommendFragment());
			mFragments.add(ClassifyFragment.newInstance());
			mFragments.add(DevicesFragment.newInstance());
			mFragments.add(new UserCenterFragmentNew());
		} else {
			// tabsCount comes from onSaveInstanceState, so the same number of tabs is restored.
			int count = mSavedInstanceState.getInt("tabsCount");
			for (int i = 0; i < count; i++) {
				mFragments.add(getFragment(i));
			}
		}
		mViewPager.setAdapter(mAdapter);
		// With four tabs a limit of 4 keeps every tab alive, so switching tabs does not recreate
		// fragment views.
		mViewPager.setOffscreenPageLimit(4);
		mIndicator.setCursorView(mCursorView);
		mIndicator.setViewPager(mViewPager);
		// Page changes reach TabPageChangeListener through the indicator, which is attached to the
		// pager on the line above.
		mIndicator.setOnPageChangeListener(new TabPageChangeListener(this));
		mViewPager.setCurrentItem(0);
		// Kept in step with setCurrentItem(0) because onResume and the key handlers use it
		// straight away.
		mCurrentFragment = mFragments.get(0);
		setViewPagerScroller(INDICATOR_SCROLLER_DURATION);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Both the HTTP cache and the request cache are cleared after the default back handling.
		HttpUtils.sHttpCache.clear();
		// 删除缓存
		RequestManager.getInstance().clearCache();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored before initView, which reads it to choose between building and restoring
		// fragments.
		mSavedInstanceState = savedInstanceState;
		ViewUtils.inject(this);
		if (checkNetwork()) {
			postBootStrap();
			requestLogoBitmap();
			requestCheckUpdate();
			handleCheckDownload();
		}
		initView();
		// 检测输入法
		recordIME();
		// The intent is kept so onDestroy stops the same service it started.
		mDownloadServiceIntent = new Intent(HomeActivity.this,
				DownloadService.class);
		startService(mDownloadServiceIntent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the login flag and cancels downloads before the service is stopped.
		handleLogout();
		DownloadManager.getInstance().cancelAll();
		stopService(mDownloadServiceIntent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (mCurrentFragment != null) {
			result = mCurrentFragment.onKeyDown(keyCode, event);
		}
		// When the indicator exists its return value replaces the fragment's, so both still see
		// the key but only the indicator's answer decides whether super runs.
		if (mIndicator != null) {
			result = mIndicator.onKeyDown(keyCode, event);
		}
		if (!result) {
			return super.onKeyDown(keyCode, event);
		} else {
			return result;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		if (mCurrentFragment != null) {
			result = mCurrentFragment.onKeyUp(keyCode, event);
		}
		if (mIndicator != null) {
			result = mIndicator.onKeyUp(keyCode, event);
		}
		// A back key release opens the quit dialog and is reported as handled, whatever the
		// fragment or indicator returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleQuit();
			result = true;
		} else if (!result) {
			result = super.onKeyUp(keyCode, event);
		} else {
			return result;
		}
		return result;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (mScroller != null) {
			mScroller.setDuration(1);
		}
		// A missing ID extra gives -1, which leaves the tab unchanged; for example ID=2 selects
		// the third tab.
		int tab = intent.getIntExtra("ID", -1);
		if (tab >= 0) {
			mViewPager.setCurrentItem(tab);
			mCurrentFragment = mFragments.get(tab);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		DownloadManager.getInstance().removeListener(mDownloadCallback);
		mConnectionTracker.unregister();
		// Hidden while paused; updateDownloadView decides visibility again on resume.
		mDownloadView.setVisibility(View.GONE);
		isResumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 监听网络状态
		mConnectionTracker = new NetworkMonitor(this);
		mConnectionTracker.register();
		// The listener is attached after register, on the new monitor.
		mConnectionTracker.setListener(mConnectionCallback);
		mIndicator.onResume();
		DownloadManager.getInstance().addListener(mDownloadCallback);
		updateDownloadView();
		updateDeviceIds();

		// Starts page timing for the visible tab; TabPageChangeListener ends it and starts the
		// next one on each switch.
		AnalyticsFacade.recordPageStart(this, mCurrentFragment.getClass());
		isResumed = true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tabsCount", mAdapter.getCount());
	}

	public void requestCheckUpdate() {
		ApiClient.requestCheckUpdate(HomeActivity.this, mCheckUpdateCallback);
	}

	public void setViewPagerScroller(int duration) {
		try {
			// Swaps ViewPager's private scroller field "mScroller" for one with a fixed duration.
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			mScroller = new FixedDurationScroller(mViewPager.getContext(),
					new DecelerateInterpolator(2));
			mScroller.setDuration(duration);
			scrollerField.set(mViewPager, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateDownloadView() {
		// The download icon stays visible while any download is active.
		if (DownloadManager.getInstance().activeCount() > 0) {
			mDownloadView.setVisibility(View.VISIBLE);
		} else {
			mDownloadView.setVisibility(View.GONE);
		}
	}

	private void updateDeviceIds() {
	}
}
