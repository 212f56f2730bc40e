/*
 * Forwards three kinds of broadcasts to every connected socket client as messages built by
 * JsonHelper: package add or remove, download state changes, and game starts. Nothing is sent
 * while the manager has no client list or no clients.
 */
package com.welranix.gamecenter.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welranix.gamecenter.event.PackageChangedEvent;
import com.welranix.gamecenter.helper.JsonHelper;

class EventReceiver extends BroadcastReceiver {


    final ConnectionManager manager;

    EventReceiver(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Covers broadcasts that arrive after registration but before startServer creates the
        // list.
        if (manager.clients == null || manager.clients.size() == 0)
            return;
        String action = intent.getAction();

        if ("com.android.welranix.package.PACKAGE_CHANGED".equals(action)) {
            int type = intent.getIntExtra("com.android.welranix.package.CHANGED_TYPE", -1);
            long id = intent.getLongExtra("com.android.welranix.package.GAME_ID", -1);
            // -1 is the default for a missing extra, so a broadcast lacking either one is dropped.
            if (type == -1 || id == -1)
                return;
            // Translates the package event type into the command type for buildIdCommand. An add
            // with id 42 becomes buildIdCommand(2, 42), a removal uses type 3, and any other type
            // is dropped.
            switch (type) {
                case PackageChangedEvent.GAME_CHANGED_TYPE_ADD:
                    type = 2;
                    break;
                case PackageChangedEvent.GAME_CHANGED_TYPE_REMOVED:
                    type = 3;
                    break;
                default:
                    type = -1;
                    break;
            }
            if (type == -1)
                return;
            for (ClientSocket c : manager.clients) {
                c.sendMessage(JsonHelper.buildIdCommand(type, id));
            }
        } else if ("com.android.welranix.DOWNLOAD_CHANGED".equals(action)) {
            // Missing extras fall back to -1 for id and progress, 0 for state and null for the
            // name. The message is built once and the same string goes to each client.
            long id = intent.getLongExtra("com.android.welranix.EXTRA_ID", -1);
            int flag = intent.getIntExtra("com.android.welranix.EXTRA_STATE", 0);
            String name = intent.getStringExtra("com.android.welranix.EXTRA_NAME");
            int progress = intent.getIntExtra("com.android.welranix.EXTRA_PROGRESS", -1);

            String msg = JsonHelper.buildGameStatusJson(id, name, flag, progress);
            for (ClientSocket c : manager.clients) {
                c.sendMessage(msg);
            }
        } else if ("com.welranix.gamecenter.GAME_START".equals(action)) {
            long id = intent.getLongExtra("com.welranix.gamecenter.EXTRA_ID", -1);
            String name = intent.getStringExtra("com.welranix.gamecenter.EXTRA_NAME");
            // Unlike the download case, this message is rebuilt for each client.
            for (ClientSocket c : manager.clients) {
                c.sendMessage(JsonHelper.buildGameJson(id, name));
            }
        }
    }
}
