/*
 * Stores a successful list response as Riese rows off the main thread, then hands back the
 * response unchanged. SyncCallback starts the task with the response string. doInBackground may
 * first wipe the Riese table, then parses and stores the list and starts one MineSyncTask per
 * item. onPostExecute passes the original string to the owner's wrapped callback.
 */
package com.welranix.gamecenter.api;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.data.Riese;
import com.welranix.gamecenter.helper.JsonHelper;
import com.welranix.gamecenter.helper.MineSyncTask;
import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.provider.ProviderHelper;

import java.util.List;

class RieseSyncTask extends AsyncTask<String, Void, String> {
    final SyncCallback owner;

    RieseSyncTask(SyncCallback callback) {
        owner = callback;

    }

    protected String syncRiese(String... params) {

        // The wipe runs before parsing, so with clearFirst set, an empty or unusable list still
        // leaves the table empty.
        if (owner.clearFirst) {
            ProviderHelper.deleteAll(GameContract.RIESE_URI);
        }
        String gameList=JsonHelper.parseGameList(owner.context, params[0]);
        if (!TextUtils.isEmpty(gameList)) {
            Gson gson = new Gson();
            List<Riese> rieses = gson.fromJson(gameList,
                    new RieseListType(this).getType());
            // Each item gets its own MineSyncTask on ApiClient.executor, and all of them start
            // before the batch is written.
            for (Riese riese : rieses) {
                riese.synchro();
                new MineSyncTask(WelraNix.getContext(), riese.id,
                        riese.packageName).executeOnExecutor(
                        ApiClient.executor);
            }
            cupboard().withContext(WelraNix.getContext()).put(GameContract.RIESE_URI, Riese.class, rieses);

        }

        // The raw response is returned rather than the parsed list, so the caller's onSuccess sees
        // exactly what the server sent.
        return params[0];
    }

    public void handleResult(String result) {
        owner.callback.onSuccess(result);
    }

    @Override
    protected String doInBackground(String... params) {
        return syncRiese(params);
    }

    @Override
    public void onPostExecute(String result) {
        handleResult(result);
    }
}
