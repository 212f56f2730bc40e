/*
 * Click handler that dismisses the home activity's update dialog and clears its field; the dialog
 * must still be set when it runs.
 */
package com.welranix.gamecenter.ui;

import android.view.View;

class HomeUpdateDismissListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeUpdateDismissListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mUpdateDialog.dismiss();
        activity.mUpdateDialog = null;
    }
}
