package com.welranix.gamecenter.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Looks for the system key plugin, a separate app whose service answers the action
 * "com.welranix.remoteservice.bind". It is not shipped with this app, so nothing is installed here.
 */
class SystemPluginInstaller {

    private Context context;

    SystemPluginInstaller(Context context) {
        this.context = context;
    }

    boolean isInstalled() {
        Intent intent = new Intent("com.welranix.remoteservice.bind");
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        return services != null && services.size() > 0;
    }
}
