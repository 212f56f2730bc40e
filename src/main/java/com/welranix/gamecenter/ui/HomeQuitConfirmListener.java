/*
 * Confirms quitting the home screen. It dismisses the quit dialog if one is present, runs the
 * activity's back handling, records an exit event for analytics and finishes the activity.
 */
package com.welranix.gamecenter.ui;

import android.view.View;

import com.welranix.analytics.AnalyticsFacade;

class HomeQuitConfirmListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeQuitConfirmListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mQuitDialog != null) {
            activity.mQuitDialog.dismiss();
        }
        activity.onBackPressed();
        AnalyticsFacade.recordExit(activity);
        activity.finish();
    }
}
