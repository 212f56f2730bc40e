/*
 * Click handler that does what a cancel does: it stops the update manager's work, dismisses the
 * about dialog and drops the activity's reference to it.
 */
package com.welranix.gamecenter.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.welranix.gamecenter.update.UpdateManager;

class AboutDialogDismissListener implements OnClickListener {
    
    private final AboutActivity activity;
    
    AboutDialogDismissListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	UpdateManager.getInstance().cancel();
        activity.mDialog.dismiss();
        activity.mDialog = null;
    }
}
