/*
 * Wraps a ResultCallback so that a successful response is first stored by a RieseSyncTask, while
 * failures pass straight through; the task reads clearFirst, context and callback from this
 * object.
 */
package com.welranix.gamecenter.api;

import android.content.Context;

final class SyncCallback implements ResultCallback<String> {
    final ResultCallback callback;
    final boolean clearFirst;
    final Context context;

    SyncCallback(ResultCallback rc, boolean clearFirst, Context context) {
        this.callback = rc;
        this.clearFirst = clearFirst;
        this.context = context;
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        callback.onFailure(errorCode, msg);
    }

    @Override
    public void onSuccess(String message) {
        new RieseSyncTask(this).execute(message);
    }
}
