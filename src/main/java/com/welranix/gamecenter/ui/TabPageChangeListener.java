/*
 * Handles tab selection for HomeActivity, reading and writing its mScroller, mCurrentFragment and
 * mFragments. Each selection restores the normal scroll duration, which onNewIntent may have cut
 * to 1, then ends analytics page timing for the old fragment and starts it for the new one. When
 * offline on any tab other than UserCenterFragmentNew it also shows a toast.
 */
package com.welranix.gamecenter.ui;

import android.support.v4.view.ViewPager;
import android.view.Gravity;

import com.welranix.analytics.AnalyticsFacade;
import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.R;
import com.welranix.gamecenter.helper.DeviceUtils;
import com.welranix.gamecenter.widget.ToastUtil;

class TabPageChangeListener implements ViewPager.OnPageChangeListener{
	final HomeActivity activity;
	
	TabPageChangeListener(HomeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
		
	}

	@Override
	public void onPageSelected(int position) {
		activity.mScroller.setDuration(HomeActivity.INDICATOR_SCROLLER_DURATION);
		// Must run before mCurrentFragment is reassigned, or the old tab's timing would never end.
		AnalyticsFacade.recordPageEnd(activity,activity.mCurrentFragment.getClass());
		activity.mCurrentFragment = activity.mFragments.get(position);
		AnalyticsFacade.recordPageStart(activity, activity.mCurrentFragment.getClass());
		// The offline toast is skipped for UserCenterFragmentNew; otherwise one of two toasts
		// appears, for 3000 or 2000.
		if(!DeviceUtils.isNetworkConnected(WelraNix.getContext()) 
				&& !(activity.mCurrentFragment instanceof UserCenterFragmentNew)){
			if (!com.android.volley.toolbox.h.a().a(WelraNix.getConfig().recommend2())) {
				ToastUtil.showIconToast(WelraNix.getContext(),
						Gravity.CENTER, R.string.toast_network_noconnected,
						R.drawable.network_error, 3000);
			}else {
				ToastUtil.showNetworkUnableToast(WelraNix.getContext(), 2000);
			}
		}
	}

}
