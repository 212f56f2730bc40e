/*
 * Shows a notice for the game named in the intent and starts that game by its id when the button
 * is clicked. While the screen is in front, a RemoteHelper stays connected and a BluetoothMonitor
 * runs, each with a listener built with this activity. Both are created anew in onResume and shut
 * down in onPause.
 */
package com.welranix.gamecenter.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welranix.gamecenter.R;
import com.welranix.gamecenter.helper.BluetoothMonitor;
import com.welranix.gamecenter.helper.DeviceListener;
import com.welranix.gamecenter.helper.PackageHelper;
import com.welranix.gamecenter.helper.RemoteHelper;
import com.welranix.gamecenter.helper.RemoteListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@SuppressLint("NewApi")
@ContentView(R.layout.activity_startup)
public class StartupActivity extends Activity {

	@ViewInject(R.id.startup_start)
	private Button startupButton;
	//startup_notification_text
	@ViewInject(R.id.startup_notification_text)
	TextView notificationText;

	private long gameId;

	private RemoteHelper remoteHelper;

	private BluetoothMonitor bluetoothMonitor;

	String gameName;

	private RemoteListener remoteListener = new StartupRemoteHelperListener(this);
	
	private DeviceListener deviceListener = new StartupDeviceListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// -1 is used when the ID extra is missing, and it is passed to PackageHelper unchanged.
		gameId = getIntent().getLongExtra("ID", -1);
		gameName = getIntent().getStringExtra("NAME");
		// The game name fills the format argument of the notice string.
		notificationText.setText(getResources().getString(R.string.remote_helper_connect_notification,gameName));
		startupButton.requestFocus();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// onResume always runs before onPause, so both objects exist here.
		remoteHelper.disconnect();
		bluetoothMonitor.stop();
	}

	@OnClick(R.id.startup_start)
	public void onStartupClick(View v) {
		PackageHelper.startGameById(this, gameId);
	}

	@Override
	public void onResume() {
		super.onResume();
		remoteHelper = new RemoteHelper(this);
		remoteHelper.setListener(remoteListener);
		remoteHelper.connect();

		bluetoothMonitor = new BluetoothMonitor(this);
		bluetoothMonitor.setListener(deviceListener);
		bluetoothMonitor.start();
	}

}
