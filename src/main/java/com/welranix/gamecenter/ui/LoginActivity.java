/*
 * Runs a login screen with two panels: the entry form, and a logged-in panel showing account and
 * local IP. onLoginClick checks that both fields are filled, then sends ApiClient.requestLogin
 * with mLoginCallback and shows a progress dialog. handleLoginSuccess swaps the panels and stores
 * a logged-in flag in private SharedPreferences named after the package. onResume reads that file
 * to refill the form and, if the flag is set, shows the logged-in panel again. Logout clears the
 * flag.
 */
package com.welranix.gamecenter.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welranix.gamecenter.R;
import com.welranix.gamecenter.api.ApiClient;
import com.welranix.gamecenter.api.ResultCallback;
import com.welranix.gamecenter.helper.DeviceUtils;
import com.welranix.gamecenter.helper.Logger;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

	/**
	 * Keys in the package-named preferences file; the same file is read in readUserNameAndPassword
	 * and written in handleLoginSuccess and onLogoutClick.
	 */
	private static final String PASSWORD = "login.password";
	private static final String USERNAME = "login.username";
	private static final String LOGIN_RESULT = "login.result";

	@ViewInject(R.id.login_content)
	private View mLoginView;

	@ViewInject(R.id.login_button)
	private Button mLoginBtn;

	@ViewInject(R.id.register_button)
	private Button mRegisterBtn;

	@ViewInject(R.id.login_username)
	private EditText mUserNameText;

	@ViewInject(R.id.login_password)
	private EditText mPasswordText;

	@ViewInject(R.id.login_result_content)
	private View mLogoutView;

	@ViewInject(R.id.login_result_logout)
	private Button mLogoutBtn;

	@ViewInject(R.id.login_result_account)
	private TextView mAccountText;

	@ViewInject(R.id.login_result_email)
	private TextView mEmailText;

	@ViewInject(R.id.login_result_ip)
	private TextView mIPText;

	private String mUserName;
	private String mPassword;
	/**
	 * Set only from the stored flag in readUserNameAndPassword, so it reflects the last saved
	 * state, not the current panel.
	 */
	private boolean mIsLogin;

	private Dialog mProgressDialog;

	/**
	 * One callback object for the activity's lifetime, holding a reference to this activity.
	 */
	private ResultCallback<String> mLoginCallback = new LoginResultListener(this);

	/**
	 * The account line uses mUserName, the account typed into the form when logging in (or the
	 * stored one, when onResume restores the logged-in view).
	 */
	public void handleLoginSuccess() {
		// show login success view, hide login view
		mAccountText.setText(getResources().getString(
				R.string.login_title_account, mUserName));
		// The email line is always filled with an empty value.
		mEmailText.setText(getResources().getString(
				R.string.login_title_email, ""));
		mIPText.setText(getResources().getString(R.string.login_title_ip,
				DeviceUtils.getLocalIpAddress()));

		mLoginView.setVisibility(View.GONE);
		mLogoutView.setVisibility(View.VISIBLE);

		SharedPreferences preferences = this.getSharedPreferences(
				this.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(LOGIN_RESULT, true);
		// commit writes synchronously, so the flag is on disk before this method returns.
		editor.commit();
	}

	/**
	 * Tolerates having no dialog, so onDestroy can call it unconditionally. Clearing the field
	 * lets showProgressDialog start fresh.
	 */
	public void hideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the activity's window.
		hideProgressDialog();
	}

	@OnClick(R.id.login_button)
	public void onLoginClick(View v) {
		String account = mUserNameText.getText().toString();
		String pwd = mPasswordText.getText().toString();
		// Empty input only logs a warning and returns: no request is sent and no dialog is shown.
		if (TextUtils.isEmpty(account)) {
			Logger.warn("[LoginActivity]/handleRegister -> Pls input userName");
			return;
		} else if (TextUtils.isEmpty(pwd)) {
			Logger.warn("[LoginActivity]/handleRegister -> Pls input password");
			return;
		} else {
			// Stored before the request so that a later handleLoginSuccess shows the account that
			// was typed.
			mUserName = account;
			ApiClient.requestLogin(this, mLoginCallback, account, pwd);
			showProgressDialog(R.string.progress_login);
		}
	}

	@OnClick(R.id.login_result_logout)
	public void onLogoutClick(View v) {
		mLoginView.setVisibility(View.VISIBLE);
		mLogoutView.setVisibility(View.GONE);
		SharedPreferences preferences = getSharedPreferences(
				this.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Only the flag is cleared. The stored username stays, so the form is refilled on resume.
		editor.putBoolean(LOGIN_RESULT, false);
		editor.commit();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@OnClick(R.id.register_button)
	public void onRegisterClick(View v) {
		startActivity(new Intent(this, RegisterActivity.class));
	}

	@Override
	public void onResume() {
		super.onResume();
		readUserNameAndPassword();
		mUserNameText.setText(mUserName);
		mPasswordText.setText(mPassword);
		// A flag saved as true in an earlier session restores the logged-in panel without a new
		// request; handleLoginSuccess writes true again.
		if (mIsLogin) {
			handleLoginSuccess();
		}
	}

	public void readUserNameAndPassword() {
		SharedPreferences preferences = getSharedPreferences(
				this.getPackageName(), Context.MODE_PRIVATE);
		// Missing keys give empty text and a false flag, which leaves the form blank and the login
		// panel visible.
		mUserName = preferences.getString(USERNAME, "");
		mPassword = preferences.getString(PASSWORD, "");
		mIsLogin = preferences.getBoolean(LOGIN_RESULT, false);
		mUserNameText.setText(mUserName);
		mPasswordText.setText(mPassword);
	}

	/**
	 * Each call replaces mProgressDialog with a new dialog; cancelling it is handled by a
	 * LoginCancelListener bound to this activity.
	 */
	public void showProgressDialog(int resId) {
		mProgressDialog = new Dialog(this, R.style.CustomProgressDialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.loading_dialog, null);
		TextView text = (TextView) v.findViewById(R.id.progress_loading_text);
		text.setText(resId);
		mProgressDialog.setContentView(v);
		mProgressDialog.setOnCancelListener(new LoginCancelListener(this));
		mProgressDialog.show();
	}

}
