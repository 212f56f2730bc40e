/*
 * Shows a paged grid of game rankings with two tabs, one for the times list and one for the rise
 * list. Focusing a tab that is not selected resets paging and requests that list's first page. The
 * footer of the pull-to-refresh view asks for the next page of whichever tab is selected. Both
 * lists share mOffset and mIsCompleted, so every tab switch or retry calls reset before
 * requesting. Clicking a grid item opens DetailActivity with the row id and the URI of the
 * selected list.
 */
package com.welranix.gamecenter.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.R;
import com.welranix.gamecenter.api.ApiClient;
import com.welranix.gamecenter.api.ResultCallback;
import com.welranix.gamecenter.event.CustomFocusChangedListener;
import com.welranix.gamecenter.helper.DeviceUtils;
import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.provider.ProviderHelper;
import com.welranix.gamecenter.widget.CustomButton;
import com.welranix.gamecenter.widget.OnFooterRefreshListener;
import com.welranix.gamecenter.widget.PullToRefreshView;
import com.welranix.gamecenter.widget.SmallRankingAdapter;
import com.welranix.gamecenter.widget.TVGridView;
import com.welranix.gamecenter.widget.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.fragment_ranking_list)
public class RankingListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, CustomFocusChangedListener, OnFooterRefreshListener {

	/**
	 * Offset sent with the next page request. It grows by the limit as soon as a request is sent,
	 * not when its answer arrives. onCreate sends limit 24 with offset 0, which leaves 24, so the
	 * first footer refresh asks for offset 24 and leaves 48.
	 */
	protected int mOffset = 0;
	/**
	 * Page size used by every ranking request.
	 */
	private int mLimit = 24;
	/**
	 * Rows cached for the times list, read once in onCreate and closed in onDestroy.
	 */
	private Cursor mCursor;

	@ViewInject(R.id.fragment_rankinglist_gridview)
	TVGridView mRankingGridView;

	@ViewInject(R.id.ranking_failed_button)
	Button mRankingFailedButton;

	@ViewInject(R.id.fragment_rankinglist_gridview_loading)
	View mLoadingView;

	@ViewInject(R.id.ranking_gamedetialview_failed)
	View mRankingFailedView;
	
	@ViewInject(R.id.ranking_pull_refresh_view)
	PullToRefreshView mPullToRefreshView;

	@ViewInject(R.id.fm_rankinglist_times)
	private CustomButton mTimesBtn;

	@ViewInject(R.id.fm_rankinglist_rise)
	private CustomButton mRiseBtn;
	SmallRankingAdapter mRankingAdapter;
	/**
	 * Callbacks for the two list requests, each built with a reference to this activity.
	 */
	private ResultCallback<String> mRiseCallback = new RankingRiseCallback(this);
	private ResultCallback<String> mTimesCallback = new RankingTimesCallback(this);
	Context mContext;

	/**
	 * Puts focus back on whichever tab is selected and gives it the selected shadow. Times is
	 * checked first, and if neither tab is selected nothing happens.
	 */
	private void keepRankingState(){
		if(mTimesBtn.isSelected()){
			mTimesBtn.requestFocus();
			mTimesBtn.setShadowLayer(getResources().getDimensionPixelSize(R.dimen.dp_5), 0,0, 
					getResources().getColor(R.color.
							selected_shade_color));
		}else if(mRiseBtn.isSelected()){
			mRiseBtn.requestFocus();
			mRiseBtn.setShadowLayer(getResources().getDimensionPixelSize(R.dimen.dp_5), 0, 0, 
					getResources().getColor(R.color.
							selected_shade_color));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run first: every view field used below stays null until ViewUtils.inject
		// fills it from the @ContentView layout.
		ViewUtils.inject(this);
		mContext = this;
		mRankingGridView.setFocusedViewId(R.id.inno_icon_subject);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mTimesBtn.setOnCustomFocusChangedListener(this);
		mRiseBtn.setOnCustomFocusChangedListener(this);
		mRankingGridView.setOnItemClickListener(this);
		mRankingGridView.setOnItemFocusListener(new RankingIconSelectionListener(this));
		// Pressing down from either tab moves focus into the grid.
		mTimesBtn.setNextFocusDownId(R.id.fragment_rankinglist_gridview);
		mRiseBtn.setNextFocusDownId(R.id.fragment_rankinglist_gridview);
		// Cached times rows are shown straight away; when there are no rows, no adapter is set
		// here.
		mCursor = ProviderHelper.getCursor(GameContract.TIMES_URI);

		if (mCursor != null && mCursor.getCount() > 0) {
			mRankingAdapter = new SmallRankingAdapter(mContext, mCursor,
					false);
			mRankingGridView.setAdapter(mRankingAdapter);
		}
		// Times is selected before the request, so a later footer refresh or retry picks the times
		// list.
		mTimesBtn.setSelected(true);
		// Requests the first page with force set; once this call returns, mOffset is 24.
		requestTimes(mLimit, mOffset, true);
		showLoading(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mCursor != null) {
			mCursor.close();
		}
	}

	@Override
	public void onFocusChanged(View view, boolean hasFocus, int direction,
			Rect previouslyFocusedRect) {
		// Only the two tab buttons are routed; focus changes from any other view are ignored.
		switch (view.getId()) {
		case R.id.fm_rankinglist_times:
			onTimesFocusChanged(view, hasFocus, direction, previouslyFocusedRect);
			break;
		case R.id.fm_rankinglist_rise:
			onRiseFocusChanged(view, hasFocus, direction, previouslyFocusedRect);
			break;
		}
	}
	
	

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The selected tab decides the list, and rise is used whenever times is not selected. Once
		// mIsCompleted is true, the footer is closed at once and no request is sent.
		if(mTimesBtn.isSelected()){
			if(!mIsCompleted){
				requestTimes(mLimit, mOffset, false);
			}else {
				mPullToRefreshView.onFooterRefreshComplete(0);
			}
		}else {
			if(!mIsCompleted){
				requestRise(mLimit, mOffset, false);
			}else {
				mPullToRefreshView.onFooterRefreshComplete(0);
			}
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// When offline, a toast is shown for 2000 and no screen opens.
		if(DeviceUtils.isNetworkConnected(mContext)){
			// The adapter item is the cursor moved to the clicked row, and the id column is read
			// from it.
			Cursor cursor = (Cursor) mRankingAdapter.getItem(position);
			long itemId = cursor.getLong(cursor
					.getColumnIndex("id"));
			Intent intent = new Intent(mContext, DetailActivity.class);
			intent.putExtra("ID", itemId);
			// The URI tells DetailActivity which list the id came from, following the selected
			// tab.
			if (mRiseBtn.isSelected()) {
				intent.putExtra("URI", GameContract.RIESE_URI.toString());
			}else {
				intent.putExtra("URI", GameContract.TIMES_URI.toString());
			}
			startActivity(intent);
		}else{
			ToastUtil.showNetworkUnableToast(WelraNix.getContext(), 2000);
		}
	}

	

	@Override
	public void onPause() {
		super.onPause();
	}

	@OnClick(R.id.ranking_failed_button)
	public void onRankingFailedClick(View v) {
		// Retry starts the selected list again from offset 0; if neither tab is selected, only the
		// views change.
		reset();
		if (mRiseBtn.isSelected()) {
			requestRise(mLimit,mOffset,true);
		} else if (mTimesBtn.isSelected()) {
			requestTimes(mLimit,mOffset,true);
		}
		mRankingFailedView.setVisibility(View.GONE);
		showLoading(true);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onRiseFocusChanged(View view, boolean hasFocus,
			int direction, Rect previouslyFocusedRect){
		// Moving up onto a tab does not switch lists; focus is handed back to the selected tab.
		if(direction==View.FOCUS_UP){
			keepRankingState();
		}else{
			if(hasFocus){
				// Only a change of tab reloads; focusing rise while it is already selected keeps
				// the pages loaded so far.
				if (!mRiseBtn.isSelected()) {
					reset();
					requestRise(mLimit, mOffset, true);
					showLoading(true);
				}
				mRiseBtn.setShadowLayer(getResources().getDimensionPixelSize(R.dimen.dp_5), 0, 0, 
					    		getResources().getColor(R.color.selected_shade_color));
				mRiseBtn.setSelected(true);
				mTimesBtn.setSelected(false);
			}else{
				// Losing focus clears the shadow, but the selection stays, so keepRankingState can
				// still find this tab.
				mRiseBtn.setShadowLayer(0,0,0,getResources().getColor(R.color.tab_normal_color));
			}
		}
		
	}
	
	public void onTimesFocusChanged(View view, boolean hasFocus,
		int direction, Rect previouslyFocusedRect) {
		if (direction==View.FOCUS_UP) {//焦点向上移动时，焦点回到当前选中的榜单按钮
			keepRankingState();
		}else{
			if(hasFocus){
				// Same rule as for rise: the list reloads only when switching from the other tab.
				if (!mTimesBtn.isSelected()) {
					reset();
					requestTimes(mLimit, mOffset, true);
					showLoading(true);
				}
				mTimesBtn.setSelected(true);
				mRiseBtn.setSelected(false);
				mTimesBtn.setShadowLayer(getResources().getDimensionPixelSize(R.dimen.dp_5), 0, 0,
								getResources().getColor(R.color.selected_shade_color));
			}else{
				mTimesBtn.setShadowLayer(0,0,0,getResources().getColor(R.color.tab_normal_color));
			}
		}
	}

	/**
	 * Sends the request with the given offset, then advances mOffset by limit. Callers pass
	 * mOffset, so successive calls walk forward page by page.
	 */
	public void requestRise(int limit,int offset,boolean force){
		ApiClient.requestRiese(mContext,mRiseCallback,limit,offset,force);
		mOffset+=limit;
	}
	
	public void requestTimes(int limit,int offset,boolean force){
		ApiClient.requestTimes(mContext,mTimesCallback,limit,offset,force);
		mOffset+=limit;
	}
	
	/**
	 * Returns to the first page and assumes more pages exist; it runs before requesting a
	 * different list or retrying.
	 */
	public void reset(){
		mOffset = 0;
		mIsCompleted = false;
	}
	/**
	 * While true, footer refreshes send no request; reset clears it.
	 */
	boolean mIsCompleted = false;
	
	

	public void showLoading(boolean show){

		if(show){//显示加载界面，隐藏列表
			mLoadingView.setVisibility(View.VISIBLE);
			mPullToRefreshView.setVisibility(View.GONE);
		}else{
			mLoadingView.setVisibility(View.GONE);
			mPullToRefreshView.setVisibility(View.VISIBLE);
		}
	}
}
