/*
 * Confirm button of the base activity's error dialog: it dismisses the dialog, runs the back-press
 * handling, then finishes the activity.
 */
package com.welranix.gamecenter.ui;

import android.view.View;
import android.view.View.OnClickListener;

class BaseErrorConfirmListener implements OnClickListener {

	private final BaseActivity activity;
	
	BaseErrorConfirmListener(BaseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.mErrDialog.dismiss();
		activity.onBackPressed();
		activity.finish();
	}

}
