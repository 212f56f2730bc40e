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
     * The plugin gets the key action as eventId and the key code as value.
     */
    void onKeyEvent(int device, int action, int keycode) {
        IRemoteEventHandle service = systemKeyService;
        if (service == null) {
            Logger.debug("[InputEventHelper]/no system key service, key " + keycode + " dropped");
            return;
        }
        try {
            service.handleEvent(action, keycode);
        } catch (RemoteException e) {
            Logger.error("[InputEventHelper]/handleEvent Exception." + e.getMessage());
        }
    }

    void release() {
        systemKeyService = null;
    }
}
