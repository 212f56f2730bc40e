/*
 * Click handler that only dismisses the base activity's error dialog and leaves the activity open,
 * unlike the confirm handler.
 */
package com.welranix.gamecenter.ui;

import android.view.View;
import android.view.View.OnClickListener;

class BaseErrorDismissListener implements OnClickListener {
	
	private final BaseActivity activity;
	
	BaseErrorDismissListener(BaseActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mErrDialog.dismiss();
	}
}
