/*
 * Builds a horizontal row of cards for game controllers and the phone helper. onResume creates a
 * new RemoteHelper and BluetoothMonitor, gives them listener objects built with this activity, and
 * connects or starts them; onPause disconnects and stops them, so it relies on onResume having run
 * first. updateViews clears the row and rebuilds it from mBluetoothDevices, mUsbDevices and
 * mRemoteHelperConnected. Those three are package-visible. Every card gets the same fixed size
 * from generateLayoutParams.
 */
package com.welranix.gamecenter.ui;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welranix.gamecenter.R;
import com.welranix.gamecenter.helper.BluetoothMonitor;
import com.welranix.gamecenter.helper.DeviceListener;
import com.welranix.gamecenter.helper.RemoteHelper;
import com.welranix.gamecenter.helper.RemoteListener;
import com.welranix.gamecenter.widget.InnoLinearLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists connected Bluetooth and USB controllers, or shows a single connect prompt when there are
 * none, and a card for the phone helper while it is connected.
 */
@ContentView(R.layout.activity_device)
public class DeviceActivity extends BaseActivity{
	@ViewInject(R.id.device_container)
	private View mBgView;
	
	@ViewInject(R.id.devicemanager_list)
	InnoLinearLayout mDeviceListView;
	
	/**
	 * Package-visible device lists read by updateViews; an empty pair of lists yields the connect
	 * prompt card.
	 */
	List<BluetoothDevice> mBluetoothDevices = new ArrayList<BluetoothDevice>();
	List<UsbDevice> mUsbDevices = new ArrayList<UsbDevice>();
	/**
	 * When true, updateViews appends the helper card after the controller cards.
	 */
	boolean mRemoteHelperConnected;

	private RemoteHelper mRemoteHelperTracker;
	private RemoteListener mRemoteHelperCallback = new DeviceRemoteHelperListener(this);
	private DeviceListener mBluetoothDeviceCallback = new DeviceListUpdateHandler(this);
	private BluetoothMonitor mBluetoothDeviceTracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// the cards take focus, not the row's scroll view: focused itself, it takes any first key, BACK too
		((View) mDeviceListView.getParent()).setFocusable(false);
	}

	/**
	 * Prompt card shown only when no Bluetooth or USB device is listed.
	 */
	private View newRemoteHandleConnectView() {
		View handleConnectView = LayoutInflater.from(this).inflate(R.layout.remotehandle_connect, null);
		handleConnectView.setOnFocusChangeListener(new DeviceFocusRedrawListener(this));
		return handleConnectView;
	}

	/**
	 * One card per device; the given name is shown as text.
	 */
	private View newRemoteHandleConnectedView(String device) {
		View connectedView = LayoutInflater.from(this).inflate(R.layout.remotehandle_connected, null);
		TextView connectedTextView = (TextView) connectedView.findViewById(R.id.id_remotehandle_connected_text);
		connectedTextView.setText(device);
		connectedView.setOnFocusChangeListener(new DeviceFocusRefreshListener(this));
		return connectedView;
	}

	private View newRemoteHelperConnectView() {
		View remoteHelperView = LayoutInflater.from(this).inflate(R.layout.remotehelper_connect, null);
		View connectRemoteView = remoteHelperView.findViewById(R.id.id_remotehelper_connect_view);
		View introduceRemoteView = remoteHelperView.findViewById(R.id.id_remotehelper_interduce_view);
		// The focus listener gets both the connect and the introduction subviews of the card.
		remoteHelperView.setOnFocusChangeListener(new FocusSwitchListener(this, connectRemoteView, introduceRemoteView));
		return remoteHelperView;
	}

	private View newRemoteHelperConnectedView() {
		View remoteHelperView = LayoutInflater.from(this).inflate(R.layout.remotehelper_connected, null);
		remoteHelperView.setOnFocusChangeListener(new DeviceFocusHighlightListener(this));
		return remoteHelperView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Releases the trackers made by the matching onResume; a new pair is built on each resume.
		mRemoteHelperTracker.disconnect();
		mBluetoothDeviceTracker.stop();
	}

	final void updateViews() {
		mDeviceListView.removeAllViews();
		// Worked example: two Bluetooth devices, one USB device and a connected helper give four
		// cards; no devices and no helper give one prompt card.
		if (mBluetoothDevices.size() > 0 || mUsbDevices.size() > 0) {
			for (BluetoothDevice device : mBluetoothDevices) {
				View connectedView = newRemoteHandleConnectedView(device.getName());
				mDeviceListView.addView(connectedView, generateLayoutParams());
			}
			for (UsbDevice device : mUsbDevices) {
				View connectedView = newRemoteHandleConnectedView(device.getDeviceName());
				mDeviceListView.addView(connectedView, generateLayoutParams());
			}
		} else {
			//add RemoteHandle view
			View handleConnectView = newRemoteHandleConnectView();
			mDeviceListView.addView(handleConnectView, generateLayoutParams());
		}
		if (mRemoteHelperConnected) {
			mDeviceListView.addView(newRemoteHelperConnectedView(), generateLayoutParams());
		}
		
		// Focus goes to the first card, which is a controller card or the prompt; the row is never
		// empty at this point.
		View firstChild = mDeviceListView.getChildAt(0);
		if (null != firstChild) {
			firstChild.requestFocus();
		}
	}

	/**
	 * A new params object on each call, since each child needs its own; size from dp_290 by dp_490
	 * with a dp_f38 left margin.
	 */
	public LinearLayout.LayoutParams generateLayoutParams() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.dp_290),
				getResources().getDimensionPixelSize(R.dimen.dp_490));
		layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_f38);
		return layoutParams;
	}
	
	/**
	 * Same card size as generateLayoutParams, with no left margin.
	 */
	public LinearLayout.LayoutParams generateLayoutParamsWithoutMargin() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.dp_290),
				getResources().getDimensionPixelSize(R.dimen.dp_490));
		return layoutParams;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//prepare Remote Helper
		mRemoteHelperTracker = new RemoteHelper(this);
		mRemoteHelperTracker.setListener(mRemoteHelperCallback);
		mRemoteHelperTracker.connect();
		//Bluetooth device tracker
		mBluetoothDeviceTracker = new BluetoothMonitor(this);
		mBluetoothDeviceTracker.setListener(mBluetoothDeviceCallback);
		mBluetoothDeviceTracker.start();
	}
}
