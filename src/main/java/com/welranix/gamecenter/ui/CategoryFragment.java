/*
 * Shows a list of categories next to a paged grid of the games in the selected category. Loading
 * waits for two things, the view being built and the update check being finished. Whichever of
 * onCreateView and onCheckUpdateOver comes second requests the category list. Selecting a category
 * clears the stored category games, resets paging and asks for the first page. Footer refresh asks
 * for later pages until mIsCompleted is set. Clicking a grid item opens DetailActivity, and the
 * failed view's button retries whichever load is still missing.
 */
package com.welranix.gamecenter.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.R;
import com.welranix.gamecenter.api.GameApi;
import com.welranix.gamecenter.api.HttpCallback;
import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.provider.GameDatabase;
import com.welranix.gamecenter.util.NetworkUtils;
import com.welranix.gamecenter.widget.CategoryListAdapter;
import com.welranix.gamecenter.widget.CategoryListView;
import com.welranix.gamecenter.widget.GameGridAdapter;
import com.welranix.gamecenter.widget.OnFooterRefreshListener;
import com.welranix.gamecenter.widget.OnItemSelectListener;
import com.welranix.gamecenter.widget.PullToRefreshView;
import com.welranix.gamecenter.widget.TVGridView;
import com.welranix.gamecenter.widget.ToastUtils;

import java.lang.reflect.Field;

public class CategoryFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnFooterRefreshListener, OnItemSelectListener {

	/**
	 * Category used by footer paging; set on each selection.
	 */
	private long mCurrentCategoryId = 0;
	CategoryListAdapter mCategoryListAdapter;
	GameGridAdapter mCategoryGridAdapter;
	CategoryListView mCategoryIdListView;
	PullToRefreshView mPullToRefreshView;
	TVGridView mCategoryGridView;
	View mLoadingView;
	View mCategoryFailed;
	/**
	 * While true, onFooterRefresh requests no more pages and only resets the footer.
	 */
	boolean mIsCompleted = false;
	private boolean isCheckedUpdate = false;
	private boolean isCreated = false;
	private Button mCategoryFailedButton;

	/**
	 * Builds the view's drawing cache and returns it; a null view gives a null bitmap.
	 */
	public static Bitmap convertViewToBitmap(View view) {
		Bitmap bitmap = null;
		if (view != null) {
			view.buildDrawingCache();
			bitmap = view.getDrawingCache();
		}
		return bitmap;
	}

	public static BaseFragment newInstance() {
		BaseFragment fragment = new CategoryFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Paging state: mOffset is where the next page starts, 21 games are asked for per page, and
	 * mLastRequest is the category the retry button reloads.
	 */
	protected int mOffset = 0;
	private int mLimit = 21;
	private long mLastRequest = 0;

	/**
	 * The last argument is true only for the first page, when the offset is still 0. The offset
	 * moves forward as soon as the request is sent, not when it answers: calls for one category
	 * use 0, 21, 42.
	 */
	private void requestCategoryGames(long categoryId) {
		GameApi.getCategoryGames(getActivity(), mGridCallback, categoryId,
				mLimit, mOffset, mOffset == 0);
		mOffset += mLimit;
		mLastRequest = categoryId;
	}

	private void requestCategoryList() {
		GameApi.getCategoryList(getActivity(), mListCallback, true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onCheckUpdateOver(boolean needUpdate) {
		// If the view already exists the list load starts here; otherwise onCreateView starts it
		// once the view is built.
		isCheckedUpdate = true;
		if (isCreated) {
			requestCategoryList();
			showLoading(true);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fragment_catefory_failed_button:
			// An empty category adapter means the list itself never loaded, so the list is
			// requested again; otherwise the games of the last requested category are.
			if (mCategoryListAdapter.getCount() == 0) {
				requestCategoryList();
			} else {
				requestCategoryGames(mLastRequest);
			}
			mCategoryFailed.setVisibility(View.GONE);
			showLoading(true);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_game_category,
				container, false);
		mCategoryGridView = (TVGridView) contentView
				.findViewById(R.id.fragment_catefory_gridview);
		mPullToRefreshView = (PullToRefreshView) contentView
				.findViewById(R.id.fragment_catefory_refresh_view);
		mCategoryIdListView = (CategoryListView) contentView
				.findViewById(R.id.fm_catefory_cateforylist);
		mLoadingView = contentView
				.findViewById(R.id.fragment_catefory_gridview_loading);

		mCategoryFailed = contentView
				.findViewById(R.id.fragment_catefory_gamedetialview_failed);

		mCategoryFailedButton = (Button) contentView
				.findViewById(R.id.fragment_catefory_failed_button);

		mCategoryGridView.setOnItemClickListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mCategoryIdListView.setOnItemSelectListener(this);
		mCategoryFailedButton.setOnClickListener(this);
		// new Handler() is bound to the thread running onCreateView, so CategoryDelayedRunnable
		// runs on that thread half a second later.
		new Handler().postDelayed(new CategoryDelayedRunnable(this), 500);

		// Set only after every view and listener is bound, so showLoading below and in
		// onCheckUpdateOver can use the views.
		isCreated = true;
		if (isCheckedUpdate) {
			requestCategoryList();
			showLoading(true);
		}
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes any cursors still held by either adapter once the fragment is destroyed.
		if (mCategoryListAdapter != null) {
			Cursor cursor = mCategoryListAdapter.getCursor();
			if (cursor != null) {
				cursor.close();
			}
		}
		if (mCategoryGridAdapter != null) {
			Cursor cursor = mCategoryGridAdapter.getCursor();
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	// Resets the support library's child fragment manager by reflection
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// A missing or inaccessible field is wrapped in a RuntimeException, so detaching fails
			// loudly instead of going on silently.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onFooterRefresh(com.welranix.gamecenter.widget.PullToRefreshView view) {
		if (!mIsCompleted) {
			// Loads the next page of the current category, using the offset left by the previous
			// request.
			requestCategoryGames(mCurrentCategoryId);
		} else {
			// Sets the footer state to 0 without sending any request.
			mPullToRefreshView.setFooterState(0);
		}
	}

	@Override
	public void onFragmentUpdate() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Needs the network; the row at the clicked position gives the serverid, which goes to
		// DetailActivity together with the category games URI as a string.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			Cursor cursor = (Cursor) mCategoryGridAdapter.getItem(position);
			long gid = cursor.getLong(cursor
					.getColumnIndex("serverid"));
			Intent i = new Intent(getActivity(), DetailActivity.class);
			i.putExtra("ID", gid);
			i.putExtra("URI", GameContract.CATEGORY_GAME_URI
					.toString());
			startActivity(i);
		} else {
			ToastUtils
					.showNetworkError(WelraNix.getInstance(),
							2000);
		}
	}

	@Override
	public void onItemSelector(View parent, View view, int position, long _id) {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			// Starting a new category sets the offset back to 0 and empties the stored category
			// games before the first page, so old rows do not mix into the new grid.
			mOffset = 0;
			GameDatabase
					.clear(GameContract.CATEGORY_GAME_URI);
			mCategoryGridView.reset();
			mCurrentCategoryId = _id;
			// Until the update check is over, only the category id is stored and no request is
			// sent.
			if (isCheckedUpdate) {
				requestCategoryGames(_id);
				showLoading(true);
			}
		} else {
			ToastUtils
					.showNetworkError(WelraNix.getInstance(),
							2000);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onNetworkAvailable() {

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Shows either the loading view or the refresh view, never both.
	 */
	public void showLoading(boolean needLoading) {
		if (needLoading) {
			mLoadingView.setVisibility(View.VISIBLE);
			mPullToRefreshView.setVisibility(View.GONE);
		} else {
			mLoadingView.setVisibility(View.GONE);
			mPullToRefreshView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Both callbacks are built with this fragment when it is created, before any request can use
	 * them.
	 */
	private HttpCallback<String> mListCallback = new CategoryListCallback(this);

	private HttpCallback<String> mGridCallback = new CategoryGridCallback(this);
}
