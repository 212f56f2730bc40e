package com.welranix.gamecenter.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.welranix.analytics.AnalyticsFacade;

/**
 * Base of every screen: while the activity lives it receives the package-changed broadcast
 * and hands it to handlePackageChanged, and it records resume and pause for analytics.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Error dialog; BaseErrorConfirmListener and BaseErrorDismissListener close it.
	 */
	Dialog mErrDialog;

	private BroadcastReceiver mPackageReceiver = new BaseActivityPackageReceiver(this);

	/**
	 * Called for every com.android.welranix.package.PACKAGE_CHANGED broadcast. The default does
	 * nothing.
	 */
	public void handlePackageChanged(Context context, Intent intent) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(mPackageReceiver, new IntentFilter(
				"com.android.welranix.package.PACKAGE_CHANGED"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mPackageReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsFacade.recordPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsFacade.recordResume(this);
	}
}
