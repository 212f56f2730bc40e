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

import com.welranix.gamecenter.R;
import com.welranix.gamecenter.api.ApiClient;
import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.widget.ClassifyIconAdapter;
import com.welranix.gamecenter.widget.FocusedListener;
import com.welranix.gamecenter.widget.OnClassifyFooterRefreshListener;
import com.welranix.gamecenter.widget.OnScrollStateListener;
import com.welranix.gamecenter.widget.PullToRefreshClassifyView;
import com.welranix.gamecenter.widget.TVGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * The games of one category, page by page; the twin of LatestGamesActivity. The category comes
 * from the "id" and "name" query parameters of a welranix:// link, or else from the "ID" (long)
 * and "NAME" extras.
 */
@ContentView(R.layout.activity_classifydetail)
public class ClassifyDetailActivity extends BaseActivity implements View.OnClickListener,
			AdapterView.OnItemClickListener,OnClassifyFooterRefreshListener,
			OnScrollStateListener,FocusedListener{
	@ViewInject(R.id.title)
	private TextView mTitleView;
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
	 * One screen of the grid holds ROW*COLUMN = 12 items.
	 */
	private static final int ROW = 3;
	private static final int COLUMN = 4;

	boolean mIsCompleted = false;

	int mOffset = 0;
	/**
	 * Page size for each request.
	 */
	int mLimit = 20;
	int mCount = 0;

	private long mCategoryId;

	private void requestCategoryCount(){
		ApiClient.requestCategoryNumber(this, new ClassifyDetailCountCallback(this), mCategoryId);
	}

	private void requestCategoryGames(){
		// As in LatestGamesActivity, the offset advances when the request is sent, and only the
		// first page clears the stored rows.
		ApiClient.requestCategory(this, new ClassifyDetailFailureCallback(this), mCategoryId,
				mLimit, mOffset, (mOffset == 0));
		mOffset += mLimit;
	}

	private void showShade(boolean isLast,int itemCount,int visibleCount){
		if(itemCount > 16) {
			if (isLast && visibleCount <= 16) {
				mBottomShadeView.setVisibility(View.GONE);
			} else {
				mBottomShadeView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_catefory_failed_button:
			requestCategoryCount();
			requestCategoryGames();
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

		String title;
		Intent intent = getIntent();
		if (intent.getData() != null) {
			mCategoryId = Long.valueOf(intent.getData().getQueryParameter("id"));
			title = intent.getData().getQueryParameter("name");
		} else {
			mCategoryId = intent.getLongExtra("ID", -1);
			title = intent.getStringExtra("NAME");
		}
		mTitleView.setText(title);
		mPullToRefreshClassifyView.setOnFooterRefreshListener(this);
		mPullToRefreshClassifyView.setOnScrollStateChangedListener(this);
		mGridView.setFocusedViewId(R.id.inno_icon_subject);
		requestCategoryCount();
		requestCategoryGames();
		showLoading(true);
		mGridView.setFocusable(true);
		mGridView.setOnItemClickListener(this);
		mGridView.setFocusedListener(this);
		mBottomShadeView.setVisibility(View.GONE);
		mCategoryFailedButton.setOnClickListener(this);
	}

	@Override
	public void onFocusedListener(int id, int position) {
		// Same shade rules as LatestGamesActivity.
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
				if(mCount-(position+1) == mCount%4){
					mBottomShadeView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshClassifyView view) {
		if (!mIsCompleted) {
			requestCategoryGames();
		}else{
			mPullToRefreshClassifyView.onFooterRefreshComplete(0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Cursor cursor = (Cursor) mCategoryGridAdapter.getItem(position);
		long gameId = cursor.getLong(cursor.getColumnIndex("id"));
		Intent intent = new Intent(this, DetailActivity.class);
		intent.putExtra("ID", gameId);
		intent.putExtra("URI", GameContract.CATEGORY_URI.toString());
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		mGridView.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			boolean isLast = view.getLastVisiblePosition() == view.getCount() - 1;
			showShade(isLast, view.getCount(), view.getChildCount());
		}
	}

	void showLoading(boolean isFirst){
		if (isFirst) {
			mLoadingView.setVisibility(View.VISIBLE);
			mPullToRefreshClassifyView.setVisibility(View.GONE);
		} else {
			mLoadingView.setVisibility(View.GONE);
			mPullToRefreshClassifyView.setVisibility(View.VISIBLE);
		}
	}
}
