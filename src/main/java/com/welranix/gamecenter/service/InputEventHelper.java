package com.welranix.gamecenter.service;

import android.os.RemoteException;

import com.welranix.remotehelper2.IRemoteEventHandle;
import com.welranix.gamecenter.helper.Logger;

/**
 * Hands the phone's key events to the system key plugin, which injects them. Without the plugin
 * the events are dropped.
 */
class InputEventHelper {

    private IRemoteEventHandle systemKeyService;

    InputEventHelper() {
    }

    void setSystemKeyService(IRemoteEventHandle service) {
        this.systemKeyService = service;
    }

    /**
     * The plugin gets the key code as eventId and the key type as value.
     */
    void onKeyEvent(int device, int keyCode, int keyType) {
        IRemoteEventHandle service = systemKeyService;
        if (service == null) {
            Logger.debug("[InputEventHelper]/no system key service, key " + keyCode + " dropped");
            return;
        }
        try {
            service.handleEvent(keyCode, keyType);
        } catch (RemoteException e) {
            Logger.error("[InputEventHelper]/handleEvent Exception." + e.getMessage());
        }
    }

    void release() {
        systemKeyService = null;
    }
}
