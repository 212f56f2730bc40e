/*
 * Starts RemoteHelperService for every broadcast it receives, without checking the intent's
 * action, so any broadcast delivered to it triggers the start.
 */
package com.welranix.gamecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welranix.gamecenter.service.RemoteHelperService;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, RemoteHelperService.class);
        context.startService(i);
    }
}
