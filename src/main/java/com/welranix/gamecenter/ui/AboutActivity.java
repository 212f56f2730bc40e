/*
 * About screen: onCreate shows the installed version name and focuses the check button, and each
 * click starts an update check through ApiClient with an AboutUpdateListener for this activity.
 * handleUpdateNotify shows an update dialog built from an UpdateInfo, and showToast reports a
 * failed check.
 */
package com.welranix.gamecenter.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welranix.gamecenter.R;
import com.welranix.gamecenter.api.ApiClient;
import com.welranix.gamecenter.data.UpdateInfo;
import com.welranix.gamecenter.helper.PackageHelper;
import com.welranix.gamecenter.widget.ToastUtil;

/**
 * 关于界面: shows the installed version and checks for an update on request.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the latest update dialog; each handleUpdateNotify call replaces it.
	 */
	UpdateDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TextView versionView = (TextView) findViewById(R.id.about_version);
		// about_version is a format string that takes the version name as its argument.
		versionView.setText(getString(R.string.about_version,
				PackageHelper.getVersionName(this, getPackageName())));
		Button checkButton = (Button) findViewById(R.id.about_checkupdate);
		checkButton.setOnClickListener(this);
		// Key navigation starts on the button.
		checkButton.requestFocus();
	}

	@Override
	public void onClick(View v) {
		ApiClient.requestCheckUpdate(this, new AboutUpdateListener(this));
	}

	// 发送版本更新通知, as HomeActivity.handleUpdateNotify does
	void handleUpdateNotify(UpdateInfo updateInfo) {
		// The continue listener receives updateInfo. The quit listener receives only this
		// activity.
		mDialog = new UpdateDialog(this, R.style.PopupDialog)
				.setTitleRes(R.string.popup_checkupdate_title)
				.setUpdateMessage(updateInfo.description)
				.setContinueButton(R.string.popup_checkupdate_left,
						new AboutUpdateClickListener(this, updateInfo))
				.setQuitButton(R.string.popup_checkupdate_right,
						new AboutDialogDismissListener(this));
		// Canceling the dialog has its own listener, separate from the quit button.
		mDialog.setOnCancelListener(new AboutCancelListener(this));
		mDialog.show();
	}

	/**
	 * The update check failed.
	 */
	void showToast() {
		ToastUtil.showResToast(getApplicationContext(),
				R.string.about_toast_checkupdate_failed, Toast.LENGTH_LONG);
	}
}
