/*
 * Click handler that hands the UpdateInfo given at construction to the about activity's dialog,
 * which starts downloading it.
 */
package com.welranix.gamecenter.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.welranix.gamecenter.data.UpdateInfo;

class AboutUpdateClickListener implements OnClickListener {
	
    private final AboutActivity activity;
    private final UpdateInfo updateInfo;
    
    AboutUpdateClickListener(AboutActivity activity, UpdateInfo updateInfo) {
        this.activity = activity;
        this.updateInfo = updateInfo;
    }
    
    @Override
    public void onClick(View v) {
    	// Assumes mDialog is still set, since the dismiss and cancel handlers null it.
    	activity.mDialog.startDownload(updateInfo);
    }
}
