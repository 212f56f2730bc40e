/*
 * Updates the startup activity's notification text with the game name whenever the attached
 * Bluetooth or USB devices change.
 */
package com.welranix.gamecenter.ui;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

import com.welranix.gamecenter.R;
import com.welranix.gamecenter.helper.DeviceListener;

import java.util.List;

class StartupDeviceListener implements DeviceListener {

    private final StartupActivity activity;

    StartupDeviceListener(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDevicesChanged(List<BluetoothDevice> bluetoothDevices, List<UsbDevice> usbDevices) {
        // The connect prompt shows only when both lists are empty, and one device of either kind
        // gives the connected text. For example, 0 Bluetooth devices and 1 USB device count as
        // connected.
        if (bluetoothDevices.size() <= 0 && usbDevices.size() <= 0) {
            activity.notificationText.setText(activity.getResources()
                    .getString(R.string.remote_helper_connect_notification, activity.gameName));
        } else {
            activity.notificationText.setText(activity.getResources()
                    .getString(R.string.remote_helper_connected_notification, activity.gameName));
        }
    }
}
