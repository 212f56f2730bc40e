/*
 * Fans each DownloadManager event out to every registered DownloadCallback, renaming the events to
 * the callback's methods: start becomes onStarted, success becomes onDownloadComplete, error
 * becomes onFailed, clear becomes onStopped, and cancel becomes a false state change. A
 * RemoteException from one callback is logged and the loop moves on, so one dead remote does not
 * stop the others.
 */
package com.welranix.gamecenter.service;

import android.os.RemoteException;

import com.welranix.gamecenter.download.DownloadEventHandler;
import com.welranix.gamecenter.helper.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes DownloadManager's events on to the DownloadCallbacks registered through
 * RemoteHelperService.
 */
class DownloadCallbackHandler extends DownloadEventHandler {

    /**
     * RemoteHelperServiceImpl fills this in registerCallback and empties it in unregisterAll; a
     * callback added twice is called twice for each event.
     */
    final List<DownloadCallback> callbacks = new ArrayList<DownloadCallback>();

    @Override
    public void onStart(long id) {
        for (DownloadCallback c : callbacks) {
            try {
                // The task id is not passed on.
                c.onStarted();
            } catch (RemoteException e) {
                Logger.error("[RemoteHelperService]/onStarted Exception." + e.getMessage());
            }
        }
    }

    @Override
    public void onStateChanged(long id, Boolean state) {
        for (DownloadCallback c : callbacks) {
            try {
                c.onStateChanged(id, state);
            } catch (RemoteException e) {
                Logger.error("[RemoteHelperService]/onStateChanged Exception." + e.getMessage());
            }
        }
    }

    @Override
    public void onProgress(long id, long total, long current) {
        for (DownloadCallback c : callbacks) {
            try {
                // total and current are passed on unchanged, so working out any percentage is left
                // to the callback.
                c.onProgress(id, total, current);
            } catch (RemoteException e) {
                Logger.error("[RemoteHelperService]/onProgress Exception." + e.getMessage());
            }
        }
    }

    @Override
    public void onSuccess(long id) {
        for (DownloadCallback c : callbacks) {
            try {
                c.onDownloadComplete(id);
            } catch (RemoteException e) {
                Logger.error("[RemoteHelperService]/onDownloadComplete Exception." + e.getMessage());
            }
        }
    }

    @Override
    public void onError(long id, String error) {
        for (DownloadCallback c : callbacks) {
            try {
                // Only the id reaches the callback; the error text is dropped.
                c.onFailed(id);
            } catch (RemoteException e) {
                Logger.error("[RemoteHelperService]/onFailed Exception." + e.getMessage());
            }
        }
    }

    @Override
    public void onCancel(long id) {
        // the task is gone from the list.
        onStateChanged(id, false);
    }

    @Override
    public void onCleared() {
        for (DownloadCallback c : callbacks) {
            try {
                // Called with no id, since a clear concerns no single task.
                c.onStopped();
            } catch (RemoteException e) {
                Logger.error("[RemoteHelperService]/onStopped Exception." + e.getMessage());
            }
        }
    }
}
