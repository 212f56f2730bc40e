/*
 * Stores a successful Times list response off the main thread, then passes the response on
 * unchanged. The owner supplies clearFirst, the context for JsonHelper and the callback to notify.
 * doInBackground may empty the Times table, then parses the list with TimesTypeToken, starts one
 * MineSyncTask per entry and writes the batch. onPostExecute calls the owner's callback with the
 * original string.
 */
package com.welranix.gamecenter.api;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.data.Times;
import com.welranix.gamecenter.helper.JsonHelper;
import com.welranix.gamecenter.helper.MineSyncTask;
import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.provider.ProviderHelper;

import java.util.List;

    class TimesSyncTask extends AsyncTask<String, Void, String> {
        final TimesCallback owner;

        TimesSyncTask(TimesCallback callback) {
            owner = callback;
        }

        protected String syncTimes(String... params) {

            // Deletion runs before parsing, so if clearFirst is set and the parse fails or is
            // empty, no Times rows remain.
            if (owner.clearFirst) {
                ProviderHelper.deleteAll(GameContract.TIMES_URI);
            }
            String gameList=JsonHelper.parseGameList(owner.context,params[0]);
            if (!TextUtils.isEmpty(gameList)) {
                Gson gson = new Gson();
                // TimesTypeToken carries the List<Times> generic type, which Gson needs to build
                // Times objects instead of plain maps.
                List<Times> timesList = gson.fromJson(gameList,
                        new TimesTypeToken(this).getType());

                for (Times times : timesList) {
                    times.synchro();
                    new MineSyncTask(WelraNix.getContext(), times.id,
                            times.packageName).executeOnExecutor(
                            ApiClient.executor);
                }

                cupboard()
                        .withContext(WelraNix.getContext())
                        .put(GameContract.TIMES_URI, Times.class, timesList);
            }

            // Returns the input rather than the parsed list.
            return params[0];
        }

        public void handleResult(String result) {
            owner.callback.onSuccess(result);
        }

        @Override
        protected String doInBackground(String... params) {
            return syncTimes(params);
        }

        @Override
        public void onPostExecute(String result) {
            handleResult(result);
        }
    }
