// Stands in for com.viewpagerindicator.TabPageIndicator as the code uses it (a fork with
// setCursorView and onResume; the served library is an apklib only): a row of tab titles for a
// ViewPager, with a cursor view kept under the current tab.
package com.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private static final int[][] TAB_STATES = { { android.R.attr.state_selected }, {} };
	private static final int[] TAB_COLORS = { 0xFFFFFFFF, 0x99FFFFFF };

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private ImageView mCursorView;
	private int mSelectedIndex;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Keys reach it from the activity (onKeyDown/onKeyUp); it takes no DPAD focus itself.
		setFocusable(false);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/** The view moved under the current tab. */
	public void setCursorView(ImageView cursorView) {
		mCursorView = cursorView;
	}

	/** Builds one tab per page of the pager's adapter and follows the pager's page changes. */
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		viewPager.setOnPageChangeListener(this);
		mTabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			mTabLayout.addView(newTab(i, title != null ? title : ""),
					new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		setCurrentTab(viewPager.getCurrentItem());
	}

	/** Receives the pager's events after the indicator has handled them. */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	/** Marks the pager's current tab again. */
	public void onResume() {
		if (mViewPager != null) {
			setCurrentTab(mViewPager.getCurrentItem());
		}
	}

	/** DPAD left and right move to the previous and next page. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (mViewPager != null) {
				int page = mViewPager.getCurrentItem() + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
				if (page >= 0 && page < mTabLayout.getChildCount()) {
					mViewPager.setCurrentItem(page);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** The release of a DPAD left or right, whose press changed the page, is consumed too. */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentTab(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The cursor is placed once the tabs (and the cursor, a sibling) have their positions.
		post(new Runnable() {
			@Override
			public void run() {
				moveCursor();
			}
		});
	}

	private TextView newTab(final int index, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine(true);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		tab.setTextColor(new ColorStateList(TAB_STATES, TAB_COLORS));
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
		tab.setPadding(pad, 0, pad, 0);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(index);
			}
		});
		return tab;
	}

	private void setCurrentTab(int index) {
		mSelectedIndex = index;
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			mTabLayout.getChildAt(i).setSelected(i == index);
		}
		View tab = mTabLayout.getChildAt(index);
		if (tab != null) {
			// Brings the tab into view, centred where the row is wider than the indicator.
			scrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		moveCursor();
	}

	/** Centres the cursor horizontally under the selected tab. */
	private void moveCursor() {
		View tab = mTabLayout.getChildAt(mSelectedIndex);
		if (mCursorView == null || tab == null || tab.getWidth() == 0) {
			return;
		}
		int[] tabPos = new int[2];
		int[] cursorPos = new int[2];
		tab.getLocationInWindow(tabPos);
		mCursorView.getLocationInWindow(cursorPos);
		float dx = tabPos[0] + (tab.getWidth() - mCursorView.getWidth()) / 2f - cursorPos[0];
		mCursorView.setTranslationX(mCursorView.getTranslationX() + dx);
	}
}
