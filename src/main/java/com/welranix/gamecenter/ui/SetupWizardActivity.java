/*
 * Runs a first-start guide that shows full-screen images one at a time in an ImageSwitcher and
 * ends by opening HomeActivity. D-pad keys move backward and forward through mImageIndex, while
 * touch only moves forward. Each move loads the page image through ImageLoader, which hands the
 * result to mImageListener. Reaching the end records that the first start is done, starts
 * HomeActivity and finishes this activity. mMaxIndexNumber, not the length of mPageImages, sets
 * how many pages can be visited.
 */
package com.welranix.gamecenter.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welranix.gamecenter.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setupwizard)
public class SetupWizardActivity extends BaseActivity implements View.OnTouchListener,ViewSwitcher.ViewFactory {
	@ViewInject(R.id.setupwizard_imageswitch)
	ImageSwitcher mImageSwitcher;
	@ViewInject(R.id.setupwizard_index1)
	private ImageView mIndex1View;
	@ViewInject(R.id.setupwizard_index2)
	private ImageView mIndex2View;
	@ViewInject(R.id.setupwizard_index3)
	private ImageView mIndex3View;
	/**
	 * Index of the page shown, used both for mPageImages and for the indicator.
	 */
	private int mImageIndex = 0;
	/**
	 * Number of pages walked; the last page is index mMaxIndexNumber-1. At 1 that is index 0, so
	 * from the start a single Right, Down, Enter or touch finishes the guide, although mPageImages
	 * holds three images.
	 */
	private int mMaxIndexNumber = 1;
	private int[] mPageImages = new int[]{R.drawable.setupwizard1, R.drawable.setupwizard2, R.drawable.setupwizard3};
	/**
	 * Built with this activity; it receives each image that ImageLoader loads.
	 */
	private SimpleImageLoadingListener mImageListener = new SetupWizardImageLoadListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// The factory must be set before any image is shown, because the switcher builds its child
		// views through makeView.
		mImageSwitcher.setFactory(this);
		mImageSwitcher.setBackgroundColor(android.graphics.Color.BLACK);
		mImageSwitcher.setOnTouchListener(this);
		ImageLoader.getInstance().loadImage("drawable://"+mPageImages[0], mImageListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_UP:
			// Moving back only happens from a page above 0. An index past the last page is pulled
			// back to it; otherwise the index drops by one.
			if (mImageIndex > 0) {
				mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_form_left));
				mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right));
				if (mImageIndex > mMaxIndexNumber-1) {
					mImageIndex = mMaxIndexNumber-1;
				}else {
					--mImageIndex;	
				}
				ImageLoader.getInstance().loadImage("drawable://"+mPageImages[mImageIndex], mImageListener);
				
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// On the last page, Right or Down leaves the guide instead of moving.
			if (mImageIndex ==mMaxIndexNumber-1) {
				actionHomeActivity();
				finish();
				break;
			}
			mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_form_right));
			mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_left));
			// The index rises by one; the clamp to mMaxIndexNumber only applies once the index is
			// already beyond it.
			if (mImageIndex >mMaxIndexNumber) {
				mImageIndex = mMaxIndexNumber;
			}else {
				++mImageIndex;
			}
			ImageLoader.getInstance().loadImage("drawable://"+mPageImages[mImageIndex], mImageListener);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if (mImageIndex ==mMaxIndexNumber-1) {
				actionHomeActivity();
				finish();
			}
			break;
		default:
			break;
		}
		// Runs after every key, including one that has just finished the activity.
		showIndex();
		// The base class still receives every key, including those handled above.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// One page turn per gesture: its down, move and up events all come here.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return true;
		}
		// A touch on the last page ends the guide; otherwise it moves forward one page.
		if (mImageIndex ==mMaxIndexNumber-1) {
			actionHomeActivity();
			finish();
			return true;
		}
		mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_form_right));
		mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_left));
		if (mImageIndex >mMaxIndexNumber-1) {
			mImageIndex = mMaxIndexNumber-1;
		}else {
			++mImageIndex;
		}
		ImageLoader.getInstance().loadImage("drawable://"+mPageImages[mImageIndex], mImageListener);
		showIndex();
		return true;
	}
	
	@Override
	public View makeView() {
		// Each child view fills the switcher.
		ImageView view = new ImageView(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		return view;
	}

	public void actionHomeActivity() {
		Intent startIntent = new Intent(this, HomeActivity.class);
		// The flag is saved before HomeActivity starts.
		saveStartup();
		startActivity(startIntent);
	}

	public void saveStartup() {
		SharedPreferences settings = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		// Writing false under this key marks the first start as done.
		edit.putBoolean("startup.first", false);
		edit.commit();
	}
	
	public void showIndex() {
		// Marks the indicator for pages 0 to 2; any other index leaves the images as they were.
		if (mImageIndex == 0) {
			mIndex1View.setImageResource(R.drawable.setupwizard_selected);
			mIndex2View.setImageResource(R.drawable.setupwizard_unselected);
			mIndex3View.setImageResource(R.drawable.setupwizard_unselected);
		}else if (mImageIndex == 1) {
			mIndex1View.setImageResource(R.drawable.setupwizard_unselected);
			mIndex2View.setImageResource(R.drawable.setupwizard_selected);
			mIndex3View.setImageResource(R.drawable.setupwizard_unselected);
		}else if (mImageIndex == 2) {
			mIndex1View.setImageResource(R.drawable.setupwizard_unselected);
			mIndex2View.setImageResource(R.drawable.setupwizard_unselected);
			mIndex3View.setImageResource(R.drawable.setupwizard_selected);
		}
		// All three indicators are then set to GONE, so none is displayed whichever one was
		// marked.
		mIndex1View.setVisibility(View.GONE);
		mIndex2View.setVisibility(View.GONE);
		mIndex3View.setVisibility(View.GONE);
	}

}
