package com.welranix.gamecenter.service;

import com.welranix.gamecenter.data.Mine;

/**
 * Commands read from the phone, one per JSON line (see JsonHelper.dispatchCommand). The codes
 * mirror the ones pushed back by EventReceiver: 2 download, then 2 installed; 3 uninstall, then 3
 * removed; 5 start, then 5 started.
 */
public interface ConnectionListener {
    /**
     * cmd 0.
     */
    public void onKeyEvent(int keyCode, int keyType, int keySource);

    /**
     * cmd 1.
     */
    public void sendRemoteInfo();

    /**
     * cmd 2.
     */
    public void requestDownload(Mine mine);

    /**
     * cmd 3: uninstall the game.
     */
    public void startDownload(long id);

    /**
     * cmd 5: start the game.
     */
    public void stopDownload(long id);

    /**
     * cmd 7.
     */
    public void sendInputMethodState();

    /**
     * cmd 8.
     */
    public void releasePlugin();
}
