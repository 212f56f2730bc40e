/*
 * Shows the latest games in a paged TV grid. onCreate requests the total count and the first page
 * and shows the loading view; each later page is requested when the pull-to-refresh footer fires,
 * until mIsCompleted is set. Every request moves mOffset forward by mLimit as soon as it is sent,
 * so a retry after failure first steps it back. Results arrive through LatestGamesCountCallback
 * and LatestGamesLoadCallback, which are given this activity. A bottom shade image is shown or
 * hidden from scroll stops and focus moves to hint whether rows remain below.
 */
package com.welranix.gamecenter.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.R;
import com.welranix.gamecenter.api.ApiClient;
import com.welranix.gamecenter.api.ResultCallback;
import com.welranix.gamecenter.helper.DeviceUtils;
import com.welranix.gamecenter.helper.Logger;
import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.widget.ClassifyIconAdapter;
import com.welranix.gamecenter.widget.FocusedListener;
import com.welranix.gamecenter.widget.OnClassifyFooterRefreshListener;
import com.welranix.gamecenter.widget.OnScrollStateListener;
import com.welranix.gamecenter.widget.PullToRefreshClassifyView;
import com.welranix.gamecenter.widget.ToastUtil;
import com.welranix.gamecenter.widget.TVGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_classifydetail)
public class LatestGamesActivity extends BaseActivity implements View.OnClickListener,
			AdapterView.OnItemClickListener,OnClassifyFooterRefreshListener,
			OnScrollStateListener,FocusedListener{
	@ViewInject(R.id.title)
	TextView mTitleView;
	@ViewInject(R.id.classify_gridview)
	TVGridView mGridView;
	ClassifyIconAdapter mCategoryGridAdapter;
	@ViewInject(R.id.count)
	TextView mCountView;
	@ViewInject(R.id.fragment_catefory_gamedetialview_failed)
	View mCategoryFailed;
	@ViewInject(R.id.fragment_catefory_failed_button)
	private Button mCategoryFailedButton;
	@ViewInject(R.id.fragment_catefory_gridview_loading)
	View mLoadingView;
	@ViewInject(R.id.ranking_pull_refresh_view)
	PullToRefreshClassifyView mPullToRefreshClassifyView;
	@ViewInject(R.id.shade_bottom)
	ImageView mBottomShadeView;
	/**
	 * The grid shows 3 rows of 4, so 12 cells fit on one screen; 16 is the second threshold used
	 * by the shade logic.
	 */
	static final int ROW = 3;
	static final int COLUMN = 4;
	
	/**
	 * Once true, footer refreshes complete with 0 new items instead of requesting more.
	 */
	boolean mIsCompleted = false;

	/**
	 * Offset of the next page to request; it advances when a request is sent, not when it
	 * succeeds.
	 */
	protected int mOffset = 0;
	int mLimit = 20;
	/**
	 * Total game count read by onFocusedListener; it starts at 0, which leaves the shade untouched
	 * there.
	 */
	int mCount = 0;
	
	void requestLatestGameCount(){
		ApiClient.requestLatestGamesNumber(this, mLatestGamesCountCallback);
	}
	
	void requestLatestGames(){
		// The last argument is true only for the first page: the first call sends offset 0, then
		// mOffset becomes 20 and the next call asks for items 20 to 39.
		ApiClient.requestLatestGames(this,mGridCallback,mLimit,mOffset,(mOffset == 0));
		mOffset += mLimit;
	}
	
	private void showShade(boolean isFirst,boolean isLast,int itemCount,int visibleCount){
		// At 16 items or fewer the shade is left as it is. With more, it is hidden at the end of
		// the list unless over 16 children are on screen, and shown anywhere else.
		if(itemCount > 16) {
			if (isLast) {
				if (visibleCount > 16) {
					mBottomShadeView.setVisibility(View.VISIBLE);
				} else {
					mBottomShadeView.setVisibility(View.GONE);
				}
			} else {
				mBottomShadeView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry: re-requests the count and the page that failed, hides the failure view and shows
		// the loading view again.
		case R.id.fragment_catefory_failed_button:
			requestLatestGameCount();
			// Steps back to the failed page: if offset 20 failed, mOffset is 40, drops to 20 for
			// the request, then returns to 40.
			mOffset -= mLimit;
			requestLatestGames();
			mCategoryFailed.setVisibility(View.GONE);
			showLoading(true);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		String title = getString(R.string.latest_games);
		Logger.debug("LatestGames_title222=="+title);
		mTitleView.setText(title);
		mPullToRefreshClassifyView.setOnFooterRefreshListener(this);
		mPullToRefreshClassifyView.setOnScrollStateChangedListener(this);
		// Sets which child view id inside each cell the grid treats as the focused view.
		mGridView.setFocusedViewId(R.id.inno_icon_subject);
		requestLatestGameCount();
		requestLatestGames();
		showLoading(true);
		mGridView.setFocusable(true);
		mGridView.setOnItemClickListener(this);
		mGridView.setFocusedListener(this);
		// The shade starts hidden and is shown only by scroll or focus events.
		mBottomShadeView.setVisibility(View.GONE);
		mCategoryFailedButton.setOnClickListener(this);
	}
	
	@Override
	public void onFocusedListener(int id, int position) {
		// Between 13 and 16 games there is one partial extra row: moving up shows the shade,
		// moving down hides it, and moving right from position 11 or later hides it.
		if(mCount > COLUMN*ROW && mCount <= 16){
			if(id == KeyEvent.KEYCODE_DPAD_UP){
				mBottomShadeView.setVisibility(View.VISIBLE);
			}else if(id == KeyEvent.KEYCODE_DPAD_DOWN){
				mBottomShadeView.setVisibility(View.GONE);
			}else if(id == KeyEvent.KEYCODE_DPAD_RIGHT){
				if(position >= COLUMN*ROW-1){
					mBottomShadeView.setVisibility(View.GONE);
				}
			}
		}else if(mCount > 16){
			if(id == KeyEvent.KEYCODE_DPAD_RIGHT){
				// With more than 16 games, moving right hides the shade when the items after
				// position equal mCount % COLUMN; for 18 games that is position 15, since 18 - 16
				// = 2 = 18 % 4.
				if(mCount-(position+1) == mCount%COLUMN){
					mBottomShadeView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshClassifyView view) {
		if (!mIsCompleted) {
			requestLatestGames();
		}else{
			// Completing with 0 stops the footer refresh without requesting anything.
			mPullToRefreshClassifyView.onFooterRefreshComplete(0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (DeviceUtils.isNetworkConnected(this)) {
			// Each adapter item is a cursor positioned at its row; its id column and the
			// latest-games URI go to DetailActivity.
			Cursor cursor = (Cursor) mCategoryGridAdapter.getItem(position);
			long gameId = cursor.getLong(cursor
					.getColumnIndex("id"));
			Intent intent = new Intent(this, DetailActivity.class);
			intent.putExtra("ID", gameId);
			intent.putExtra("URI",
					GameContract.LATEST_GAMES_URI.toString());
			startActivity(intent);
		} else {
			// show toast
			ToastUtil.showNetworkUnableToast(
					WelraNix.getContext(), 2000);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The grid sees every key press first; its result is ignored, so the default activity
		// handling still runs.
		mGridView.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The shade is recomputed only once scrolling stops.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			boolean isFirst = view.getFirstVisiblePosition() == 0;
            boolean isLast = view.getLastVisiblePosition() == view.getCount() - 1;
            int itemCount = view.getCount();
            int visibleCount = view.getChildCount();
            showShade(isFirst,isLast,itemCount,visibleCount);
		}
	}
	
	public void showLoading(boolean show){
		if (show) {
			mLoadingView.setVisibility(View.VISIBLE);
			mPullToRefreshClassifyView.setVisibility(View.GONE);
		} else {
			mLoadingView.setVisibility(View.GONE);
			mPullToRefreshClassifyView.setVisibility(View.VISIBLE);
		}
	}
	
	private ResultCallback<String> mLatestGamesCountCallback = 
			new LatestGamesCountCallback(this);
	
	private ResultCallback<String> mGridCallback = 
			new LatestGamesLoadCallback(this);
}
