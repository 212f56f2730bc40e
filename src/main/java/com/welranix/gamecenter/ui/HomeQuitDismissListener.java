/*
 * Click handler that dismisses the quit dialog and clears the activity's field, doing nothing if
 * no dialog is set.
 */
package com.welranix.gamecenter.ui;

import android.view.View;

class HomeQuitDismissListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeQuitDismissListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mQuitDialog != null) {
            activity.mQuitDialog.dismiss();
            activity.mQuitDialog = null;
        }
    }
}
