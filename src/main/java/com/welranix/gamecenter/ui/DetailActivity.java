/*
 * Shows one game's detail page and lets the user download, pause, resume, install or start that
 * game. onCreate takes the game id from the intent, either the "id" query parameter of the data
 * uri or the "ID" long extra, and sends the detail request with mDetailCallback. updateViews fills
 * the page from mDetail. It reads the local Mine row for the id to choose which one action control
 * to show and focus, and it starts the screenshot slideshow. The download listener is added to the
 * shared DownloadManager in onResume and removed in onPause. The click handlers drive the same
 * manager by mId.
 */
package com.welranix.gamecenter.ui;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.volley.toolbox.ImageLoader;
import com.welranix.gamecenter.R;
import com.welranix.gamecenter.api.ApiClient;
import com.welranix.gamecenter.api.ResultCallback;
import com.welranix.gamecenter.data.Detail;
import com.welranix.gamecenter.data.Mine;
import com.welranix.gamecenter.download.DownloadEventHandler;
import com.welranix.gamecenter.download.DownloadManager;
import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.helper.Logger;
import com.welranix.gamecenter.helper.PackageHelper;
import com.welranix.gamecenter.widget.InnoProgressBar;
import com.welranix.gamecenter.widget.NetWorkImageSwither;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_detail)
public class DetailActivity extends BaseActivity implements ViewSwitcher.ViewFactory{
	/**
	 * Bit flags combined in Detail.support; updateViews tests each with a bitwise AND, so a
	 * support value of 5 lights the handle and virtual icons.
	 */
	public final static int GAME_SUPPORT_HANDLE_CONTROLLER = 0x01;
	public final static int GAME_SUPPORT_REMOTE_CONTROLLER = 0x02;
	public final static int GAME_SUPPORT_VIRTUAL_CONTROLLER = 0x04;
	
	@ViewInject(R.id.loadingImageView)
	private View mLoading;
	
	@ViewInject(R.id.posters_loading)
	private View mPosterLoading;
	
	@ViewInject(R.id.game_icon)
	private ImageView mIconView;
	@ViewInject(R.id.game_name)
	private TextView mGameName;
	@ViewInject(R.id.game_description)
	private TextView mGameDescription;
	@ViewInject(R.id.game_type)
	private TextView mGameType;
	@ViewInject(R.id.download_times)
	private TextView mDLTimes;
	@ViewInject(R.id.game_size)
	private TextView mGameSize;
	@ViewInject(R.id.update_times)
	private TextView mUpdateTimes;
	@ViewInject(R.id.game_stars)
	private LinearLayout mGameStars;
	@ViewInject(R.id.copyright)
	private ImageView mCopyRightView;
	@ViewInject(R.id.game_screenshort_pic)
	private NetWorkImageSwither mScreenshotView;
	@ViewInject(R.id.game_support_text)
	private TextView mGameSupportText;
	@ViewInject(R.id.game_support1)
	private ImageView mSupportRemoteIcon;
	@ViewInject(R.id.game_support2)
	private ImageView mSupportHandleIcon;
	@ViewInject(R.id.game_support3)
	private ImageView mSupportVirtualIcon;
	@ViewInject(R.id.operation_manual)
	private Button mOperationManualButton;
	@ViewInject(R.id.detail_container)
	private View mBgView;
	
	@ViewInject(R.id.detail_gamedetialview_failed)
	View mGameDetailFailed;
	
	@ViewInject(R.id.detail_gamedetialview)
	View mGameDetailView;

	@ViewInject(R.id.detail_failed_button)
	Button mDetailFailedButton;
	
	@ViewInject(R.id.download)
	Button mInstallButton;
	
	@ViewInject(R.id.download_progress)
	InnoProgressBar mProgressBar;
	
	@ViewInject(R.id.wait_install)
	Button mWaitInstallButton;
	
	@ViewInject(R.id.wait_download)
	Button mWaitDownload;
	
	@ViewInject(R.id.start)
	private Button mStartButton;
	
	/**
	 * Application context, used for the provider query in updateViews.
	 */
	private Context mContext;
	private int mSupportType;
	
	/**
	 * Game id for every download, install and query call; -1 when the intent has neither a data
	 * uri nor an "ID" extra.
	 */
	long mId;
	/**
	 * True only between onResume and onPause.
	 */
	boolean isResumed;
	/**
	 * Last loaded detail; while it is null, updateViews returns at once and onResume starts no
	 * slideshow.
	 */
	Detail mDetail;

	/**
	 * Both callbacks are built with this activity, so they can reach its package-visible fields
	 * and final methods.
	 */
	private ResultCallback<String> mDetailCallback = new DetailResultCallback(this);
	
	private DownloadEventHandler mDownloadCallback = new DetailDownloadListener(this);
	
	/**
	 * Below 10000 returns the plain number; otherwise truncates to two decimals of the first unit,
	 * e.g. 123456 gives (int)(1234.56)=1234, then 12.34 plus the number_format_w string; past
	 * 10000 of that unit it divides again, e.g. 2000000000 gives 200000.0, then 20.0 plus
	 * number_format_y. Negative input also falls to the plain branch.
	 */
	public String numberFormat(long num){
		String number = null;
		if ((num / 10000) > 0) {
			float wNum = (int)(num/100)/100f;
			String wUnit = getResources().getString(R.string.number_format_w);
			if (wNum > 10000) {
				wNum = (int)(wNum/100L)/100f;
				wUnit = getResources().getString(R.string.number_format_y);
			}
			number = wNum + wUnit;
		} else {
			number = String.valueOf(num);
		}

		return number;
	}
	
	/**
	 * Only starts the manager's download for mId; the button swap is done by onInstallClick.
	 */
	private void downloadApplication() {
		DownloadManager manager = DownloadManager.getInstance();
		manager.start(mId);
	}

	@Override
	public View makeView() {
		ImageView view = new ImageView(this);
		//  set to mateh_parent
		view.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return view;
	}

	final void hideProgress() {
		mLoading.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection fills the @ViewInject fields, so it must run before mScreenshotView or any
		// other view field is used.
		ViewUtils.inject(this);
		Logger.debug("onCreate ...");
		mContext = getApplicationContext();
		mScreenshotView.setFactory(this);
		mScreenshotView.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		mScreenshotView.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
		Intent intent = getIntent();
		// Long.valueOf throws NumberFormatException when the "id" parameter is absent or not
		// numeric.
		if(intent.getData() != null){
			mId = Long.valueOf(intent.getData().getQueryParameter("id"));
		} else {
			mId = getIntent().getLongExtra("ID", -1);
		}
		// The request goes out on every create, with no cached detail reused.
		requestDetailInfo();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug("onDestroy in ... ");
		if (mScreenshotView != null) {
			mScreenshotView = null;
		}
	}
	
	@OnClick(R.id.detail_failed_button)
	public void onFailedClick(View v){
		finish();
	}
	
	@OnClick(R.id.download)
	public void onInstallClick(View v){
		// Shows the wait-download button at once, without waiting for a download event.
		downloadApplication();
		mInstallButton.setVisibility(View.GONE);
		mWaitDownload.setVisibility(View.VISIBLE);
	}
	
	@OnClick(R.id.operation_manual)
	public void onOperationManualClick(View v){
		Intent intent = new Intent(this,OperationManualActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		isResumed = false;
		// Pairs with the addListener in onResume, so the manager holds this listener only while
		// the page is in front.
		DownloadManager.getInstance().removeListener(mDownloadCallback);
		if (mScreenshotView != null) {
			mScreenshotView.stopSlideshow();
		}
	}
	
	@OnClick(R.id.download_progress)
	public void onProgressBarClick(View v){
		DownloadManager manager = DownloadManager.getInstance();
		// The label names what the next click does: after a pause it reads "continue"; after a
		// resume or a fresh start it reads "pause". A paused handler is resumed rather than
		// restarted.
		if (manager.isActiveId(mId)) {
			manager.pauseById(mId);
			mProgressBar.setText(getResources().getString(R.string.detailed_game_continuedownload));
		} else {
			if (manager.isPausedHandler(mId)) {
				manager.resumeById(mId);
			} else {
				manager.start(mId);
			}
			mProgressBar.setText(getResources().getString(R.string.detailed_game_downloadpause));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isResumed = true;
		// Added again on each resume, after onPause removed it.
		DownloadManager.getInstance().addListener(mDownloadCallback);
		// Goes on with the slideshow onPause stopped, where updateViews started one.
		if (mDetail != null && mGameDetailView.getVisibility() == View.VISIBLE
				&& mDetail.screenshotList.size() > 0) {
			mScreenshotView.startSlideshow();
		}
	}

	@OnClick(R.id.start)
	public void onStartClick(View v){
		startApplication();
	}
	
	@OnClick(R.id.wait_install)
	public void onWaitInstallClick(View v){
		installApplication();
	}
	
	private void installApplication() {
		Logger.debug("installApplication id---> "+mId);
		// On a failed install the page is redrawn from the stored state so the buttons match it
		// again.
		boolean installed = PackageHelper.installDownloadedGame(getApplicationContext(), mId);
		if (!installed) {
			updateViews();
		}
	}
	
	private void requestDetailInfo() {
		// The result comes back through mDetailCallback; the spinner is shown right after the
		// request is sent.
		ApiClient.requestDetail(this, mDetailCallback, mId);
		showProgress();
	}

	private void showPosterProgress() {
		mPosterLoading.setVisibility(View.VISIBLE);
	}

	private void showProgress() {
		mLoading.setVisibility(View.VISIBLE);
	}

	private void showStars() {
		mGameStars.removeAllViews();
		// Five images are rebuilt on each call; e.g. 3.5 gives three full stars (3.5-i >= 1 for
		// i=0..2), one half (exactly 0.5 at i=3) and one empty. A value such as 3.7 gives an empty
		// fourth star, since 0.7 is neither >= 1 nor 0.5.
		float stars = mDetail.stars;
		for (int i = 0; i < 5; i++) {
			ImageView starImage = new ImageView(this);
			if (stars - i >= 1) {
				starImage.setImageResource(R.drawable.star_all);
			} else if (stars - i == 0.5) {
				starImage.setImageResource(R.drawable.star_half);
			} else {
				starImage.setImageResource(R.drawable.star_empty);
			}
			mGameStars.addView(starImage);
		}

	}

	private void startApplication() {
		PackageHelper.startGameById(this,mId);
	}

	final void updateViews() {
		if (mDetail == null)
			return;
		mGameName.setText(mDetail.name);
		mGameDescription.setText(mDetail.description);
		mGameType.setText(getResources().getString(
				R.string.detailed_game_type, mDetail.type));
		mGameSize.setText(getResources().getString(
				R.string.detailed_game_size,
				Formatter.formatFileSize(getApplicationContext(), mDetail.size)));
		mDLTimes.setText(getResources().getString(
				R.string.detailed_game_downloadtimes, numberFormat(mDetail.downloadTimes)));
		CharSequence dateTime = DateFormat.format("yyyy-MM-dd",
				(mDetail.updateTime * 1000L));
		mUpdateTimes.setText(getResources().getString(
				R.string.detailed_game_updatetime, dateTime));

		// Shown only when authorised is 1; no branch hides it again.
		if(mDetail.authorised == 1){
			mCopyRightView.setVisibility(View.VISIBLE);
		}
		mGameSupportText.setVisibility(View.VISIBLE);
		mSupportType = mDetail.support;
		// The remote icon comes first in the layout and the handle icon second, which is not the
		// order of the constants. Icons are only made visible, never hidden.
		if((mSupportType & GAME_SUPPORT_REMOTE_CONTROLLER) != 0){
			mSupportRemoteIcon.setVisibility(View.VISIBLE);
		}
		
		if((mSupportType & GAME_SUPPORT_HANDLE_CONTROLLER) != 0){
			mSupportHandleIcon.setVisibility(View.VISIBLE);
		}
		
		if((mSupportType & GAME_SUPPORT_VIRTUAL_CONTROLLER) != 0){
			mSupportVirtualIcon.setVisibility(View.VISIBLE);
		}
		//status
		int state = -1;
		long current = 0;
		long total = 1;
		//prepare data
		String[] args = new String[] { String.valueOf(mId) };
		String where = "id=?";
		// Reads the local record for this id; it may be null when the game was never downloaded.
		Mine app = cupboard().withContext(mContext).query(GameContract.MINE_URI, Mine.class).withSelection(where, args).get();
		if (app != null) {
			state = app.is_installed;
			current = app.currentsize;
			total = app.totalsize;
		}
		
		// State 0 is a started but unfinished download, 1 an installed game, 2 a finished download
		// awaiting install, and any other value (or no row) a game not yet downloaded; each branch
		// shows and focuses exactly one control.
		if (state == 0) {
			//here we should know that it's waiting install or download
			DownloadManager manager = DownloadManager.getInstance();
			boolean loading = manager.isActiveId(mId);

			mInstallButton.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
			mWaitInstallButton.setVisibility(View.GONE);
			mWaitDownload.setVisibility(View.GONE);
			mStartButton.setVisibility(View.GONE);
			
			mProgressBar.requestFocus();
			
			// Worked example: current 30 and total 120 give 3000/120 = 25 percent; a total of zero
			// or less gives 0 instead of dividing.
			int percent = (total > 0) ? (int) (current * 100 / total) : 0;
			mProgressBar.setProgress(percent);
			
			if (loading) {
				mProgressBar.setText(getResources().getString(
						R.string.detailed_game_downloadpause));
			} else {
				mProgressBar.setText(getResources().getString(
						R.string.detailed_game_continuedownload));
			}
		} else if (state == 1) {
			mInstallButton.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
			mWaitInstallButton.setVisibility(View.GONE);
			mWaitDownload.setVisibility(View.GONE);
			mStartButton.setVisibility(View.VISIBLE);
			
			mStartButton.requestFocus();
		} else if(state == 2){
			mInstallButton.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
			mWaitInstallButton.setVisibility(View.VISIBLE);
			mWaitDownload.setVisibility(View.GONE);
			mStartButton.setVisibility(View.GONE);
			
			mWaitInstallButton.requestFocus();
		} else {
			mInstallButton.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mWaitInstallButton.setVisibility(View.GONE);
			mWaitDownload.setVisibility(View.GONE);
			mStartButton.setVisibility(View.GONE);
			mInstallButton.requestFocus();
		}
		
		//load image
		ImageLoader loader = com.android.volley.toolbox.o.a().b();
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(mIconView,
				R.drawable.load_normal, R.drawable.load_normal);
		loader.get(mDetail.icon, listener);
		
		int numberOfImages = mDetail.screenshotList.size();
		// With no screenshots the switcher is left untouched; otherwise the slideshow starts and
		// the poster loading view is shown and handed to the switcher.
		if (numberOfImages > 0) {
			List<String> urlList = new ArrayList<String>();
			for (int i = 0; i < numberOfImages; i++) {
				urlList.add(mDetail.screenshotList.get(i).image);
			}
			mScreenshotView.setNetworkImageList(urlList);
			mScreenshotView.startSlideshow();
			showPosterProgress();
			mScreenshotView.setPosterView(mPosterLoading);
		}
		// Stars are drawn last, after all text and button state.
		showStars();
	}
	
	@Override
	public void handlePackageChanged(Context context, Intent intent) {
		super.handlePackageChanged(context, intent);
		// Redraws after the base class handles the broadcast, so the action control follows the
		// changed package state.
		updateViews();
	}
}
