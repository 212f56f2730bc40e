package com.welranix.gamecenter.ui;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.widget.ToastUtil;

/**
 * Base of the home tabs. HomeActivity tells each tab when its update check is over and passes
 * key events to the current tab.
 */
public abstract class BaseFragment extends Fragment {

	public abstract void onCheckUpdateOver(boolean isUpdate);

	/**
	 * Returns true when the tab consumed the key; the default consumes nothing.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Shows the network-error toast.
	 */
	public void showToast() {
		ToastUtil.showNetworkUnableToast(WelraNix.getContext(), 2000);
	}
}
