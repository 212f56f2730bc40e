package com.welranix.gamecenter.service;

import com.welranix.gamecenter.data.Mine;

/**
 * Commands read from the phone, one per JSON line (see JsonHelper.dispatchCommand).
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
     * cmd 3: resume the game's download.
     */
    public void startDownload(long id);

    /**
     * cmd 5: pause the game's download.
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
