/*
 * On cancel of the quit dialog, dismisses it and clears the activity's field; the null check makes
 * a repeated or late cancel do nothing.
 */
package com.welranix.gamecenter.ui;

import android.content.DialogInterface;

class HomeQuitCancelListener implements DialogInterface.OnCancelListener {
    final HomeActivity activity;

    HomeQuitCancelListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.mQuitDialog != null) {
            activity.mQuitDialog.dismiss();
            activity.mQuitDialog = null;
        }
    }
}
