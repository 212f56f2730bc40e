/*
 * Handles the reply to the game details request that fetchAndStart sends when the row has no
 * download URL. A reply that parses to a game with statusCode 0 and a package name is saved into
 * the row, space is checked, and a download handler is created, announced with broadcast state 1
 * and recorded as an analytics event. Any other reply deletes the row, reports the reply text as
 * the error and drops the task. A failed request reports its message and cancels the task through
 * cancelById.
 */
package com.welranix.gamecenter.download;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;

import com.analytics.agent.StatsAgent;
import com.google.gson.Gson;
import com.welranix.analytics.AnalyticsFacade;
import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.api.ResultCallback;
import com.welranix.gamecenter.data.Mine;
import com.welranix.gamecenter.provider.GameContract;

import java.util.HashMap;
import java.util.Map;

class MineInfoCallback implements ResultCallback<String> {
	
	final DownloadManager manager;
    final long downloadId;
    
    MineInfoCallback(DownloadManager manager, long id) {
        this.manager = manager;
        this.downloadId = id;
    }
    
    @Override
    public void onFailure(int error, String msg) {
        for (DownloadEventHandler l : manager.listeners) {
            l.notifyError(downloadId, msg);
        }
        manager.cancelById(downloadId);
    }
    
    @Override
    public void onSuccess(String result) {
        Gson gson = new Gson();
        Mine game = gson.fromJson(result, Mine.class);
        // Null for an empty reply, which is handled below as a reply without a game.
        if (game != null) {
            // Saved with the game below, so the stored row starts as not installed.
            game.is_installed = 0;
        }
        
        if (game != null && game.statusCode == 0
                && !TextUtils.isEmpty(game.packageName)) {
            String selection = "id=?";
            String[] selectionArgs = { String.valueOf(downloadId) };
            Mine old = cupboard()
                    .withContext(WelraNix.getContext())
                    .query(GameContract.MINE_URI, Mine.class)
                    .withSelection(selection, selectionArgs).get();
            if (old != null) {
                // Built from the whole parsed entity, so every field Cupboard maps in the row is
                // replaced with the reply's values.
                ContentValues values = cupboard().withEntity(Mine.class)
                        .toContentValues(game);
                cupboard().withContext(WelraNix.getContext())
                        .update(GameContract.MINE_URI, values, selection,
                                String.valueOf(downloadId));
            } else {
                cupboard().withContext(WelraNix.getContext())
                        .put(GameContract.MINE_URI, game);
            }
            /* 检查SD卡空间是否足够 */
            boolean overSize = manager.checkSpace(game.id, game.size);
            // checkSpace has already deleted the row and cancelled; removeById drops the task from
            // the lists.
            if (overSize) {
                manager.removeById(downloadId);
            } else {
            	// Added here because newHttpHandler does not add its handler to a list.
            	manager.activeHandlers.add(manager.newHttpHandler(downloadId,
                        game.url));
                Intent broadcast = new Intent("com.android.welranix.DOWNLOAD_CHANGED");
                broadcast.putExtra("com.android.welranix.EXTRA_ID", game.id);
                broadcast.putExtra("com.android.welranix.EXTRA_NAME", game.name);
                broadcast.putExtra("com.android.welranix.EXTRA_STATE", 1);
                WelraNix.getContext().sendBroadcast(broadcast);
                
                Map<String, String> params = new HashMap<String, String>();
                // An id with no stored flag counts as lobby.
                boolean tvHelper = manager.tvHelperFlags.containsKey(game.id)? manager.tvHelperFlags.get(game.id) : false;
                params.put("type", tvHelper ? "tvHelper" : "lobby");
                params.put("ID", String.valueOf(game.id));
                params.put("Name", game.name);
                StatsAgent.recordEvent(WelraNix.getContext(), "download_game", params);
                AnalyticsFacade.recordEvent(WelraNix.getContext(), "event_download", params);
                manager.tvHelperFlags.remove(game.id);
            }
        } else {
            String selection = "id=?";
            String[] selectionArgs = { String.valueOf(downloadId) };
            cupboard().withContext(WelraNix.getContext())
                    .delete(GameContract.MINE_URI, selection, selectionArgs);
            for (DownloadEventHandler l : manager.listeners) {
                // The raw reply text is passed as the error message.
                l.notifyError(downloadId, result);
            }
            manager.removeById(downloadId);
        }
    }
}
