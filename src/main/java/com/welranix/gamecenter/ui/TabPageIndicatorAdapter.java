/*
 * Feeds HomeActivity's mFragments to the pager by position, with titles from mIndicatorArray.
 */
package com.welranix.gamecenter.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class TabPageIndicatorAdapter extends FragmentPagerAdapter{
	final HomeActivity activity;
	public TabPageIndicatorAdapter(HomeActivity activity,FragmentManager fm){
		super(fm);
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return activity.mFragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return activity.mFragments.get(position);
	}
	
	public long getItemId(int position) {
		// The item id equals the position, which HomeActivity.getFragmentTag relies on to find
		// restored fragments.
		return position;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Titles wrap by index: with 4 titles, position 5 uses index 1; a null array gives an
		// empty title.
		return activity.mIndicatorArray != null ? activity.mIndicatorArray[position % activity.mIndicatorArray.length]: "";
	}
}
