/*
 * Tracks connected Bluetooth peripheral and toy-class devices and reports them, with the current
 * USB devices, to one DeviceListener. start() reports at once and asks the adapter for a profile
 * proxy. BluetoothServiceListener stores that proxy and refreshes the list. start() also registers
 * a BluetoothReceiver, which refreshes and reports again on Bluetooth connection changes and on
 * USB attach, detach or state broadcasts. stop() closes the proxy and unregisters the receiver.
 */
package com.welranix.gamecenter.helper;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class BluetoothMonitor {
		DeviceListener listener;
	BluetoothProfile profile;
	/**
	 * Shared with BluetoothReceiver and BluetoothServiceListener, which clear it, refill it and
	 * hand this same list object to the listener.
	 */
	List<BluetoothDevice> devices=new ArrayList<BluetoothDevice>();;
	Context context;
	private BluetoothAdapter adapter;

	public BluetoothMonitor(Context context) {
		this.context = context;
	}

	private BroadcastReceiver receiver=new BluetoothReceiver(this);
	

	private void bindProfile() {
		   // Without an adapter no proxy is requested, so profile stays null and only USB devices
		   // are reported.
		   adapter=BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			try {
				 BluetoothServiceListener serviceListener=new BluetoothServiceListener(this);
				// profile 4: input device
				adapter
						.getProfileProxy(
								context,serviceListener,
								4);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void start() {
		// Reports before binding, so the first callback carries whatever the list holds then
		// (empty on a first start) plus the current USB devices.
		notifyListener();
		bindProfile();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);// usb插入
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);// usb拔出

		filter.addAction("android.hardware.usb.action.USB_STATE");// usb状态

		context.registerReceiver(receiver, filter);

	}

	public void refreshConnectedDevices(BluetoothProfile profile) {
		try {
			// The list is cleared first, so a reflection failure below leaves it empty. Devices
			// are read from the profile field, not from the parameter.
			devices.clear();
			Method m = this.profile.getClass().getDeclaredMethod(
					"getConnectedDevices");

			List<BluetoothDevice> list = (List<BluetoothDevice>) m
					.invoke(this.profile);

			for (BluetoothDevice device : list) {
				BluetoothClass bluetoothClass = device.getBluetoothClass();

				if (bluetoothClass != null) {

					// peripheral device classes (0x0500 - 0x05FF)
					if (bluetoothClass.getDeviceClass() >= 1280
							&& bluetoothClass.getDeviceClass() < 1536) {

						// Example: a device class of 1344 lies in [1280, 1536) and is added here,
						// and continue skips the second range check.
						devices.add(device);
						continue;
					}

					// toy device classes (0x0800 - 0x08FF)
					if (bluetoothClass.getDeviceClass() >= 2048
							&& bluetoothClass.getDeviceClass() < 2304) {
						devices.add(device);

					}

				}

			}

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	public void setListener(DeviceListener listener) {
		this.listener = listener;
	}

	public void stop() {

		if (adapter != null) {
			adapter.closeProfileProxy(4, profile);
			profile = null;
		}
		// Call only after start(); unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		context.unregisterReceiver(receiver);

	}

	public void notifyListener() {
		if (listener != null) {
			listener.onDevicesChanged(devices, DeviceUtils.getUsbDevices(context));
		}
	}
}
