/*
 * Broadcast receiver that forwards every received intent, with its context, to the base activity's
 * package-change handler and holds no logic of its own.
 */
package com.welranix.gamecenter.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BaseActivityPackageReceiver extends BroadcastReceiver {
    
    private final BaseActivity activity;
    
    BaseActivityPackageReceiver(BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.handlePackageChanged(context, intent);
    }

}
