/*
 * Cancel handler for the about activity's dialog: it stops the shared update work and closes the
 * dialog.
 */
package com.welranix.gamecenter.ui;

import android.content.DialogInterface;

import com.welranix.gamecenter.update.UpdateManager;

class AboutCancelListener implements DialogInterface.OnCancelListener {

    private final AboutActivity activity;
    
    AboutCancelListener(AboutActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
    	UpdateManager.getInstance().cancel();
        activity.mDialog.dismiss();
        // Nulling the field marks that no about dialog is open.
        activity.mDialog = null;
    }
}
