/*
 * Service-side binder methods: download calls go straight to the DownloadManager singleton,
 * callback registration goes to the service's DownloadCallbackHandler, and plugin calls go to its
 * ConnectionManager.
 */
package com.welranix.gamecenter.service;

import com.lidroid.xutils.HttpUtils;
import com.request.cache.core.RequestManager;
import com.welranix.gamecenter.download.DownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The binder RemoteHelperService returns.
 */
class RemoteHelperServiceImpl extends RemoteHelperStub {

    final RemoteHelperService service;

    /**
     * Holds the service so it can reach manager and downloadHandler, which onCreate builds before
     * this binder, so both exist for every call.
     */
    RemoteHelperServiceImpl(RemoteHelperService service) {
        this.service = service;
    }

    @Override
    public boolean isDownloading(long id) {
        return DownloadManager.getInstance().isActiveId(id);
    }

    @Override
    public void startDownload(long id) {
        DownloadManager.getInstance().start(id);
    }

    @Override
    public void cancelDownload(long id) {
        DownloadManager.getInstance().cancelById(id);
    }

    @Override
    public void pauseDownload(long id) {
        DownloadManager.getInstance().pauseById(id);
    }

    @Override
    public void resumeDownload(long id) {
        DownloadManager.getInstance().resumeById(id);
    }

    @Override
    public int getDownloadCount() {
        return DownloadManager.getInstance().totalCount();
    }

    @Override
    public void registerCallback(DownloadCallback callback) {
        // There is no duplicate check here, and unregisterAll is the only shown way to remove a
        // callback.
        service.downloadHandler.callbacks.add(callback);
    }

    @Override
    public void clearCache() {
        // the same two caches HomeActivity clears on back.
        HttpUtils.sHttpCache.clear();
        RequestManager.getInstance().clearCache();
    }

    @Override
    public void registerPlugin(RemoteHelperStateListener listener) {
        service.manager.addPlugin(listener);
    }

    @Override
    public void unregisterPlugin(RemoteHelperStateListener listener) {
        service.manager.removePlugin(listener);
    }

    @Override
    public List<String> getPluginNames() {
        return service.manager.getClientNames();
    }

    @Override
    public void unregisterAll() {
        service.downloadHandler.callbacks.clear();
        // Iterates a copy, so the loop is unaffected if removePlugin changes manager.plugins.
        for (RemoteHelperStateListener l : new ArrayList<RemoteHelperStateListener>(service.manager.plugins)) {
            service.manager.removePlugin(l);
        }
    }

    @Override
    public void restartService() {
        // Stops first, so the old server is shut down before a new one starts.
        service.manager.stopServer();
        service.manager.startServer();
    }
}
